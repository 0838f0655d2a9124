package app.explorer;


import app.reader.panels.SyncTaskCallback;
import app.model.ValueSupplier;

public final class ModelGetter implements ValueSupplier {
    public final SyncTaskCallback model;

    @Override
    public final Object get() {
        return this.model.result;
    }

    public ModelGetter(SyncTaskCallback syncTaskCallback) {
        this.model = syncTaskCallback;
    }
}
