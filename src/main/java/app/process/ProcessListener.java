package app.process;

/**
 * Process lifecycle interface to notify interested clients about process state changes.
 */
public interface ProcessListener {

	void onTaskStarted(ProcessState state);

	void onProcessStarted(int nbTasks);

	void onProcessEnded(int nbTasks, int nbTaskProcessed);

	void onTaskEnded(ProcessState state);

	void onProcessError(ProcessState lastState, Exception ex);
}
