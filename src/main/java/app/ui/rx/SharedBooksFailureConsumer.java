package app.ui.rx;

import app.cloud.share.CloudShareService;

import f.b.a.d.d_2;

public final class SharedBooksFailureConsumer implements d_2 {
    public final CloudShareService.SharedBooksListener listener;

    @Override
    public final void accept(Object obj) {
        this.listener.onRefreshSharedBooksFailed();
    }

    public SharedBooksFailureConsumer(CloudShareService.SharedBooksListener sharedBooksListener) {
        this.listener = sharedBooksListener;
    }
}
