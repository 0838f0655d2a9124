package tasks.executor.core.pool.background;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks in the background on a pool of threads. */
public class BackgroundExecutor implements Executor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();
    public final ExecutorService pool = Executors.newCachedThreadPool();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        this.pool.execute(task);
    }
}
