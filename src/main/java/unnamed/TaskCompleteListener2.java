/*
 * A single-method listener that is handed a finished Task.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskCompleteListener2 {
    void onComplete(Task task);
}
