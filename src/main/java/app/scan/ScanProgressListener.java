package app.scan;

/** Follows a search for books in folders: progress, each book found, and whether the search is to stop. */
public interface ScanProgressListener {
    void onProgress(int current, int total, int filesCount);

    void onBookFound(String filename);

    boolean isCancelled();
}
