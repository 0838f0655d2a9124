package app.support.base.progress;

/**
 * Follows a long transfer: progress, error message, the url being fetched, and whether the user cancelled it.
 */
public interface ProgressListener {

    boolean isCancelled();

    /** @param progress percentage done, {@code current} and {@code total} in bytes */
    void onProgress(int progress, int current, int total);

    /** An error to show; listeners that don't show it ignore it. */
    default void onErrorMessage(String error) {
    }

    /** The url being fetched; listeners that don't show it ignore it. */
    default void onUrl(String url) {
    }
}
