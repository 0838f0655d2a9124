package app.download.book;

import app.device.ids.DialogHost;

public final class DownloadDoneConsumer implements f.b.a.d.d_2 {
    public final DownloadTask task;
    public final DialogHost host;

    public DownloadDoneConsumer(DownloadTask downloadTask, DialogHost dialogHost) {
        this.task = downloadTask;
        this.host = dialogHost;
    }

    @Override
    public final void accept(Object obj) {
        this.task.finish(this.host);
    }
}
