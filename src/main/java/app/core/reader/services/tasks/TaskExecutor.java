package app.core.reader.services.tasks;

/**
 * Runs the library's tasks (BookInfosLoader's taskRunner).
 */
public interface TaskExecutor {
}
