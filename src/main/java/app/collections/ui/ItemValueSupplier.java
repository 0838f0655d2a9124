/*
 * Supplies the given adapter's adapterHost field, read on each get call rather than captured at
 * construction.
 */
package app.collections.ui;

import app.model.ValueSupplier;

public final class ItemValueSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        return holder.adapterHost;
    }
    public final ItemAdapter holder;

    public ItemValueSupplier(ItemAdapter itemAdapter) {
        this.holder = itemAdapter;
    }
}
