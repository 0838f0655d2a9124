/*
 * Error callback for an invitation acceptance: it reports the tagged OPDS entry to the handler's
 * onError, which chooses the message from the entry's type.
 */
package app.opds.share;

import app.opds.actions.OpdsTag;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

public final class AcceptErrorConsumer implements Consumer {
    public final InvitationClickHandler handler;
    public final OpdsTag entryTag;

    public AcceptErrorConsumer(InvitationClickHandler handler, OpdsTag entryTag) {
        this.handler = handler;
        this.entryTag = entryTag;
    }

    @Override
    public final void accept(Object obj) {
        InvitationClickHandler handler = this.handler;
        OpdsTag entryTag = this.entryTag;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(handler);
        handler.onError(entryTag.entry);
    }
}
