package app.opds.share;

import com.ixrovel.opds.model.OpdsEntry;

public final class ReloadFeedConsumer implements f.b.a.d.d_2 {
    public final InvitationClickHandler handler;

    public ReloadFeedConsumer(InvitationClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) {
        InvitationClickHandler handler = this.handler;
        handler.onSuccess((OpdsEntry) obj);
        handler.callbacks.reloadFeed();
        handler.callbacks.synchronizeCloud();
    }
}
