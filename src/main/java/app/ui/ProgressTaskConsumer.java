package app.ui;

import app.device.ids.DialogHost;

import io.reactivex.rxjava3.functions.Consumer;

// Hands a LoadingTask's result to its onSuccess, on the screen it was started from.
public final class ProgressTaskConsumer implements Consumer {
    public final LoadingTask task;
    public final DialogHost host;

    @Override
    public final void accept(Object result) {
        this.task.onSuccess(result, this.host);
    }

    public ProgressTaskConsumer(LoadingTask loadingTask, DialogHost dialogHost) {
        this.task = loadingTask;
        this.host = dialogHost;
    }
}
