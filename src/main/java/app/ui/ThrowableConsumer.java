/*
 * Passes errors from an RxJava stream to a LoadingTask's onError, together with the DialogHost
 * given at construction. Each received object is cast to Throwable first.
 */
package app.ui;

import app.device.ids.DialogHost;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public final DialogHost context;
    public final LoadingTask handler;

    @Override
    public final void accept(Object error) {
        this.handler.onError((Throwable) error, this.context);
    }

    public ThrowableConsumer(LoadingTask tocListAdapter, DialogHost dialogHost) {
        this.handler = tocListAdapter;
        this.context = dialogHost;
    }
}
