package app.process;

/**
 * A task executed by the ProcessRunner
 *
 */
public interface ProcessTask {

	/**
	 * Return true if the task has been cancelled.
	 *
	 * @return true if the task has been cancelled.
	 *
	 */
	boolean isCancelled();

	/**
	 * Called before 'execute' in each task with the process context.
	 *
	 * @param context the process context.
	 */
	void init(ProcessContext context);

	/**
	 * Called after the task execution when the task was not cancelled.
	 */
	boolean complete();

	/**
	 * Execute the task
	 *
	 * @throws Exception if an error occurred during the task execution
	 */
	void execute() throws Exception;

	String getName();
}
