/*
 * Error consumer that tells the listener the shared-books refresh failed; it ignores the throwable
 * it receives, so the listener gets no failure detail.
 */
package app.ui.rx;

import app.cloud.share.CloudShareService;

import io.reactivex.rxjava3.functions.Consumer;

public final class SharedBooksFailureConsumer implements Consumer {
    public final CloudShareService.SharedBooksListener listener;

    @Override
    public final void accept(Object obj) {
        this.listener.onRefreshSharedBooksFailed();
    }

    public SharedBooksFailureConsumer(CloudShareService.SharedBooksListener sharedBooksListener) {
        this.listener = sharedBooksListener;
    }
}
