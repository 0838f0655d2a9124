/*
 * Sync task bound to the secondary type of the given sync setup. It takes the chunk's collections
 * entries as its items and processes them with a PositionHandler built on this task.
 */
package app.sync.task;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncLocalGuid;
import app.cache.document.Document2;

import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Collections;

public class ReplaceMetadataFromChunkTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends
                SyncTask<T, SyncT, SyncLocalGuid> {

    public ReplaceMetadataFromChunkTask(SyncSession session, SyncSetup<T, SyncT> sync) {
        // The secondary type, not the primary one, becomes this task's synchroType, which getName
        // also reports.
        super(session, sync, sync.secondaryType);
    }

    @NonNull
    @Override
    public Callback2<SyncLocalGuid> createHandler(@NonNull SyncSetup<T, SyncT> sync) {
        return new PositionHandler(this);
    }

    @Override
    public String getName() {
        return "ReplaceMetadataFromChunkTask[" + synchroType + "]";
    }

    @Override
    public Collection<SyncLocalGuid> selectItems(@NonNull SyncChunk.TypedChunk<T, SyncT> chunk) {
        // The list is wrapped read-only, so callers of selectItems cannot change the chunk's list
        // through it.
        return Collections.unmodifiableList(chunk.collections);
    }
}
