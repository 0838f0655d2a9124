/*
 * Supplies the host of a given GroupMemberAdapterImpl, reading its adapterHost field anew on each
 * get call instead of caching it.
 */
package app.library.adapters;

import app.model.ValueSupplier;

public final class AdapterProvider implements ValueSupplier {

    public final GroupMemberAdapterImpl adapter;


    public AdapterProvider(GroupMemberAdapterImpl adapter) {
        this.adapter = adapter;
    }


    @Override
    public final Object get() {
        return adapter.adapterHost;
    }
}
