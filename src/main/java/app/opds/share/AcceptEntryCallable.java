/*
 * Defers accepting a shared-feed invitation: it requests the entry's acquisition link and turns
 * the server's answer into either a one-item observable of the entry or an error observable. It
 * serves as the supplier for ObservableDefer in InvitationClickHandler.onClick, so the request
 * runs only on subscription.
 */
package app.opds.share;

import app.opds.actions.OpdsTag;
import app.opds.model.OpdsLink;
import com.ixrovel.opds.model.OpdsEntry;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import org.apache.commons.lang3.StringUtils;

public final class AcceptEntryCallable implements Supplier {
    public final InvitationClickHandler handler;
    public final OpdsTag entryTag;

    public AcceptEntryCallable(InvitationClickHandler handler, OpdsTag entryTag) {
        this.handler = handler;
        this.entryTag = entryTag;
    }

    @Override
    public final Object get() {
        InvitationClickHandler handler = this.handler;
        OpdsTag entryTag = this.entryTag;
        Objects.requireNonNull(handler);
        OpdsEntry opdsEntry = entryTag.entry;
        OpdsLink opdsLink = entryTag.acquisition;
        String message = "URL " + opdsEntry + " => " + opdsLink;
        // The request runs blocking on the subscribing thread, which onClick sets to
        // Schedulers.io(). Only a body equal to "true" ignoring case counts as accepted: "TRUE"
        // succeeds, while "false" or an empty body fails.
        boolean equals = StringUtils.equalsIgnoreCase(handler.client.request(opdsLink.href).getText(), "true");
        if (equals) {
            return Observable.just(opdsEntry);
        }
        // The error carries no message; the error consumer reports the entry, not the exception.
        Exception exc = new Exception();
        return new ObservableError<>(Functions.justSupplier(exc));
    }
}
