/*
 * An RxJava consumer that, for each emitted entry, runs the handler's success hook and then asks
 * the handler's callbacks to reload the feed and synchronize the cloud.
 */
package app.opds.share;

import com.ixrovel.opds.model.OpdsEntry;
import io.reactivex.rxjava3.functions.Consumer;

public final class ReloadFeedConsumer implements Consumer {
    public final InvitationClickHandler handler;

    public ReloadFeedConsumer(InvitationClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        InvitationClickHandler handler = this.handler;
        // The emitted value must be an OpdsEntry; any other type fails this cast.
        handler.onSuccess((OpdsEntry) obj);
        handler.callbacks.reloadFeed();
        handler.callbacks.synchronizeCloud();
    }
}
