/*
 * Records one pending synchro change: which local entity of which synchro type changed, with what
 * action, at which revision and for which account.
 */
package app.sync.counter;

import androidx.annotation.NonNull;

import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroType;

public class SynchroChange implements Comparable {
    public Integer databaseId;
    public Integer uuid;
    public int accountId;
    public SynchroType synchroType;
    public int localId;
    public SynchroAction synchroAction;
    public int revision;
    public Integer documentId;

    /**
     * Sorts changes by revision, then by localId to break ties. For example, revision 3 with
     * localId 7 sorts after revision 3 with localId 2. Any object that is not a SynchroChange
     * fails the cast with ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        SynchroChange that = (SynchroChange) o;
        return revision != that.revision ? Integer.compare(revision, that.revision)
                : Integer.compare(localId, that.localId);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Synchro{");
        sb.append("uuid=").append(uuid);
        sb.append(", localId=").append(localId);
        sb.append(", type=").append(synchroType);
        sb.append(", revision=").append(revision);
        sb.append(", action=").append(synchroAction);
        sb.append('}');
        return sb.toString();
    }
}
