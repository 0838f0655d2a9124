/*
 * Value supplier that reads the file adapter from the wrapped sync task callback at each call,
 * returning whichever adapter it holds at that moment.
 */
package app.explorer;


import app.common.core.explorer.SyncTaskCallback;
import app.model.ValueSupplier;

public final class ModelGetter implements ValueSupplier {
    public final SyncTaskCallback model;

    @Override
    public final Object get() {
        return this.model.fileAdapter;
    }

    public ModelGetter(SyncTaskCallback syncTaskCallback) {
        this.model = syncTaskCallback;
    }
}
