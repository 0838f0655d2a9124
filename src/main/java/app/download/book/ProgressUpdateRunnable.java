package app.download.book;

public final class ProgressUpdateRunnable implements Runnable {
    public final DownloadTask task;
    public final int progress;

    public ProgressUpdateRunnable(DownloadTask downloadTask, int i2) {
        this.task = downloadTask;
        this.progress = i2;
    }

    @Override
    public final void run() {
        float completed = task.completed;
        float total = task.total;
        // overall percentage of finished files plus the share of the current one
        task.dialog.setProgress((int) (completed / total * 100.0F) + (int) (progress / total));
    }
}
