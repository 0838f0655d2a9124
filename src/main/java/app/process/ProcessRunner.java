/*
 * Runs a list of tasks in order, sharing one ProcessContext and reporting start, progress, errors
 * and end to every registered listener. Each task is initialized, executed and completed in turn.
 * A cancelled task or any exception stops the whole run, and an exception is also passed to the
 * handler registered for its exact class.
 */
package app.process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs its tasks one after another on the calling thread.
 */
public class ProcessRunner {

    /**
     * Process name, reported in each task state
     */
    public final String processName;
    public final List<ProcessTask> tasks;
    /**
     * Looked up by the exception's exact runtime class, so a handler registered for a superclass
     * is not used for its subclasses.
     */
    public final Map<Class<? extends Exception> , TaskFailureHandler> failureHandlers;
    public final Collection<ProcessListener> listeners;
    public ProcessState currentState;


    public ProcessRunner(final String processName) {
        this.processName = processName;
        tasks = new ArrayList<>();
        failureHandlers = new HashMap<>();
        listeners = new ArrayList<>();
    }


    public void run() {
        int index = 0;
        final int nbTasks = tasks.size();
        for (ProcessListener listener : listeners) {
            listener.onProcessStarted(nbTasks);
        }
        final ProcessContext processContext = new ProcessContext(this);
        for (ProcessTask task : tasks) {
            currentState = new ProcessState(nbTasks, index, 0, System.currentTimeMillis(), processName, task.getName());
            for (ProcessListener listener : listeners) {
                listener.onTaskStarted(currentState);
            }
            try {
                task.init(processContext);
                task.execute();
                // A cancelled task skips complete and ends the run. The finally block still
                // reports it as ended, but index is not advanced, so it is not counted as
                // processed.
                if (task.isCancelled()) {
                    break;
                }
                task.complete();
            }
            catch (Exception e) {
                ProcessState state = currentState;
                for (ProcessListener listener : listeners) {
                    listener.onProcessError(state, e);
                }
                if (failureHandlers.containsKey(e.getClass())) {
                    final TaskFailureHandler taskFailureHandler = failureHandlers.get(e.getClass());
                    if (taskFailureHandler != null) {
                        taskFailureHandler.onError(e);
                    }
                }
                break;
            }
            finally {
                // Runs on success, cancellation and failure alike, and always reports the task at
                // 100 percent.
                notifyTaskEnded(currentState.withProgress(100.0));
            }
            index++;
        }

        for (ProcessListener listener : listeners) {
            listener.onProcessEnded(nbTasks, index);
        }
    }


    public final void notifyTaskEnded(ProcessState state) {
        for (ProcessListener listener : listeners) {
            listener.onTaskEnded(state);
        }
    }
}
