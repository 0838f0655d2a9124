package app.core.library.android.tasks;

import app.core.reader.services.tasks.TaskExecutor;
import app.reader.services.ReaderServices;

/**
 * Runs the library's tasks and hands back their results: the library's database (SqliteDatabase), each task in a
 * transaction.
 */
public interface BackgroundTaskExecutor extends TaskExecutor {
    <T> T runWithResult(ReaderServices.ServiceTask<T> task);
}
