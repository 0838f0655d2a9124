/*
 * Supplier that always returns the adapter host given at construction, handing one fixed value to
 * code that expects a ValueSupplier.
 */
package app.reader.panels;

import app.model.ValueSupplier;

import app.selection.recycler.multi.AdapterHost;

public final class HostSupplier implements ValueSupplier {
    public final AdapterHost value;

    public HostSupplier(AdapterHost value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
