package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread, one background thread per task at most (threads are reused when idle).
 */
public final class TaskRunner implements Executor {
    public static final TaskRunner instance = new TaskRunner();

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
