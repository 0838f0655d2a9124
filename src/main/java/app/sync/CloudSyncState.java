package app.sync;

import android.util.SparseIntArray;

import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.sync.model.SyncChunk;

/**
 * Cloud synchronization state.
 */
public class CloudSyncState {
    public final SyncChunkReport chunkReport;
    public final SparseIntArray counters;
    public EndUserSubscription subscription;
    public boolean cancelled, completed;
    public boolean syncEnabled, syncAgain, updateFirst;
    /** The server holds changes this device has not fetched yet. */
    public boolean mustPerformSync;
    public int count;
    public SyncChunk chunk;

    public CloudSyncState(EndUserSubscription subscription) {
        this.subscription = subscription;
        this.chunkReport = new SyncChunkReport();
        this.counters = new SparseIntArray();
    }

    public void setMustPerformSync(boolean mustPerformSync) {
        this.mustPerformSync = mustPerformSync;
    }

    /** No sync of this state was cancelled or refused by the server (update first). */
    public boolean isClean() {
        return !cancelled && !updateFirst;
    }

    public int getCounter(int key) {
        return counters.get(key);
    }
}
