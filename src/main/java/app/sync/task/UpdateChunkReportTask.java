package app.sync.task;

import android.util.SparseIntArray;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

import java.util.Map;

/**
 * Count number of items in a metadata chunk by type, then record the chunk revision for the current account
 */
public class UpdateChunkReportTask extends BaseSyncTask {

    public final SynchroType type;

    public UpdateChunkReportTask(SyncSession session, SynchroType type) {
        super(session);
        this.type = type;
    }

    /**
     * Unless the chunk is the shared empty instance, sets its revision and stores it as the counter of the current account.
     */
    @Override
    public void execute() throws Exception {
        SyncChunk chunk = preferences.chunk;
        SyncChunk.TypedChunk<?,?> typedChunk = chunk.getChunk(type);
        int count = typedChunk.metadata.size();
        count += typedChunk.comments.size();
        count += typedChunk.collections.size();
        count += typedChunk.getObjects().size();
        count += typedChunk.discussions.size();
        count += typedChunk.links.size();
        preferences.chunkReport.addCount(type, count);

        boolean emptyPush = chunk == SyncChunk.instance;

        int counters = chunk.revision;

        if (!emptyPush) {
            subscription.cloudDao.saveLastUpdateCount(counters);
            SparseIntArray bookmarks = preferences.counters;
            bookmarks.put(preferences.subscription.getAccountUuid(), chunk.revision);
        }
    }


    @Override
    public String getName() {
        return "UpdateChunkReportTask[" + type + "]";
    }
}
