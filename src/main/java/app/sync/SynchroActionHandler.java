/*
 * Declares a handler that takes a SynchroAction with an int id and reports its SynchroType.
 */
package app.sync;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public interface SynchroActionHandler {
    void onAction(int id, SynchroAction action);

    SynchroType getSynchroType();
}
