package tasks.executor.core.pool.background;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Runs tasks in the background on a pool of threads. */
public class BackgroundExecutor implements Executor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();
    public static final BackgroundExecutor DEFAULT = instance;
    public static final BackgroundExecutor shared = instance;
    public static final BackgroundExecutor workExecutor = instance;
    public static final BackgroundExecutor executor = instance;
    /** The same pool as an Rx scheduler. */
    public static final Scheduler scheduler = Schedulers.from(instance);
    public final ExecutorService pool = Executors.newCachedThreadPool();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        this.pool.execute(task);
    }
}
