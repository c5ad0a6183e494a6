/*
 * Callback that receives a finished Play services Task through onComplete.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskCompleteListener {
    void onComplete(Task task);
}
