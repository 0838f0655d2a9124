/*
 * A shared Runnable that does nothing, for callers that need a task.
 */
package app.reader.epub3.abr;

/**
 * Performs no operation.
 */
public final class NoOpTask implements Runnable {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public void run() {
    }
}
