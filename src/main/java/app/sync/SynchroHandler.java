package app.sync;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

/**
 * Applies a synchronisation action received from the cloud to the local object of one synchro type.
 */
public interface SynchroHandler {

    void onAction(int uuid, SynchroAction action);

    SynchroType getSynchroType();
}
