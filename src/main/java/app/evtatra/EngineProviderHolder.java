/*
 * Engine context that holds a back-reference to the EvtaTraFactory that created it.
 */
package app.evtatra;

import com.ixrovel.library.services.readerengines.EvtaTraProvider;

public final class EngineProviderHolder implements EvtaTraProvider.EngineContext {
    public final EvtaTraFactory provider;

    public EngineProviderHolder(EvtaTraFactory provider) {
        this.provider = provider;
    }
}
