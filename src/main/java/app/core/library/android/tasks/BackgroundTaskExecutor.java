package app.core.library.android.tasks;

import app.core.reader.services.tasks.TaskExecutor;
import app.reader.services.ReaderServices;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the library's tasks one after another on a background thread.
 */
public class BackgroundTaskExecutor implements TaskExecutor {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Runs the task on the background thread and waits for its result.
    public <T> T runWithResult(ReaderServices.ServiceTask<T> task) {
        try {
            return this.executor.submit(() -> {
                task.execute();
                return task.result;
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
