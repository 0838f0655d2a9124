/*
 * Sync task that merges remote shared annotations. It selects the objects of each annotation chunk
 * and hands each one to a SharedAnnotationConsumer, which calls back into this task's
 * mergeRemoteItem. The sync type is taken from the setup's primary type.
 */
package app.sync.task2;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.session.SyncSession;
import app.sync.task.AbstractRemoteSyncTask;
import app.synchro.SyncAnnotation;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;

public class SharedAnnotationsMerge extends AbstractRemoteSyncTask<Annotation, SyncAnnotation, Annotation, SyncAnnotation> {
  public SharedAnnotationsMerge(final SyncSession session, final SyncSetup<Annotation, SyncAnnotation> setup) {
    super(session, setup, setup.primaryType);
  }

  @Override
  @NonNull
  public Callback2<SyncAnnotation> createHandler(@NonNull final SyncSetup<Annotation, SyncAnnotation> source) {
    // Each setup gets a new consumer, so its merges use that setup's listener and book sync.
    return new SharedAnnotationConsumer(this, source);
  }

  @Override
  public Collection<SyncAnnotation> selectItems(@NonNull final SyncChunk.TypedChunk<Annotation, SyncAnnotation> chunk) {
    return chunk.getObjects();
  }

  @Override
  public String getName() {
    return "ProcessSharedAnnotationChunkTask";
  }
}
