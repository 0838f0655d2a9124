package app.process;

/**
 * Handles a task failure.
 */
public interface TaskFailureHandler extends ProcessTask {

	void onError(Exception ex);
}
