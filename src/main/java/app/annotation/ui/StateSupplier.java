/*
 * Value supplier that returns a synchronization state already known when it was built; get
 * performs no lookup.
 */
package app.annotation.ui;

import com.hw.cookie.synchro.model.SynchroState;

import app.model.ValueSupplier;

public final class StateSupplier implements ValueSupplier {
    public final SynchroState state;

    public StateSupplier(SynchroState synchroState) {
        this.state = synchroState;
    }

    @Override
    public final Object get() {
        return state;
    }
}
