package app.opds.share;

import app.opds.actions.OpdsTag;
import app.opds.model.OpdsLink;
import com.ixrovel.opds.model.OpdsEntry;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;

public final class AcceptEntryCallable implements f.b.a.d.g_2 {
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
        boolean equals = k.F.e_2.j(handler.client.request(opdsLink.href).getBody(), "true");
        if (equals) {
            return f.b.a.b.e_2.c(opdsEntry);
        }
        Exception exc = new Exception();
        return new f.b.a.e.e.b.f_2<>(new Functions.e_2<>(exc));
    }
}
