/*
 * Wraps a fixed SynchroState as a raw ValueSupplier, returning the same instance from every get
 * call.
 */
package app.library.adapters;

import app.model.ValueSupplier;

import com.hw.cookie.synchro.model.SynchroState;

public final class SynchroStateProvider implements ValueSupplier {

    public final SynchroState synchroState;


    public SynchroStateProvider(SynchroState synchroState) {
        this.synchroState = synchroState;
    }


    @Override
    public final Object get() {
        return synchroState;
    }
}
