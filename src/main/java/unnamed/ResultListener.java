/*
 * Callback with a single method that receives an ActivityResult.
 */
package unnamed;

public interface ResultListener {
	
	void onResult(ActivityResult data);
}
