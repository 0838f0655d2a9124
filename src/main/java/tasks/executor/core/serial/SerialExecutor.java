package tasks.executor.core.serial;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one after another on a background thread. */
public class SerialExecutor implements Executor {
    public static final SerialExecutor instance = new SerialExecutor();
    public final ExecutorService thread = Executors.newSingleThreadExecutor();

    public static SerialExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable task) {
        this.thread.execute(task);
    }
}
