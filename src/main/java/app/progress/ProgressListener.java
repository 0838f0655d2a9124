/*
 * Callback contract for progress counts, messages and cancellation polling.
 */
package app.progress;

public interface ProgressListener {
    void onProgress(int current, int progressPercent, int total);

    void onMessage(String startMessage);

    boolean isCancelled();
}
