package app.ui;

import app.device.ids.DialogHost;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public final DialogHost context;
    public final TocListAdapter handler;

    @Override
    public final void accept(Object error) {
        this.handler.handleError((Throwable) error, this.context);
    }

    public ThrowableConsumer(TocListAdapter tocListAdapter, DialogHost dialogHost) {
        this.handler = tocListAdapter;
        this.context = dialogHost;
    }
}
