/*
 * Value supplier that asks the binder for the captured document's synchronization state each time
 * get is called, so the state is read when used rather than when the supplier is built.
 */
package app.annotation.ui;

import app.cache.document.Document2;
import app.model.ValueSupplier;

public final class MetadataSupplier implements ValueSupplier {
    public final DocumentInfosBinder host;
    public final Document2 metadata;

    public MetadataSupplier(DocumentInfosBinder documentInfosBinder, Document2 document2) {
        this.host = documentInfosBinder;
        this.metadata = document2;
    }

    @Override
    public final Object get() {
        DocumentInfosBinder host = this.host;
        Document2 metadata = this.metadata;
        return host.getSynchroState(metadata);
    }
}
