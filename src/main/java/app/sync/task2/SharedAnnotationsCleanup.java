/*
 * Sync task for stored-file records within annotation sync. It takes its items from the chunk held
 * in preferences and merges each one through a StoredFileConsumer into the session's reader data
 * store. The base class is built with the stored-file type, while the setup still describes
 * annotations.
 */
package app.sync.task2;

import androidx.annotation.NonNull;

import app.sync.Callback2;
import app.sync.SyncSetup;
import app.sync.counter.StoredFile;
import app.sync.handlers.StoredFileSyncHandler;
import app.sync.session.SyncSession;
import app.sync.task.AbstractRemoteSyncTask;
import app.synchro.SyncAnnotation;
import app.synchro.SyncFile;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;

public class SharedAnnotationsCleanup extends AbstractRemoteSyncTask<Annotation, SyncAnnotation, StoredFile, SyncFile> {
  public final StoredFileSyncHandler storage;

  public SharedAnnotationsCleanup(final SyncSession session, final SyncSetup<Annotation, SyncAnnotation> setup) {
    super(session, setup, SynchroType.STORED_FILE);
    // Kept so each StoredFileConsumer can pass the session's reader data store as the merge
    // target.
    storage = session.readerDataStore;
  }

  @Override
  public SyncChunk.TypedChunk<Annotation, SyncAnnotation> getTypedChunk() {
    // The chunk comes from preferences, not from the session or setup.
    return preferences.chunk.annotationChunk;
  }

  @Override
  @NonNull
  public Callback2<SyncFile> createHandler(@NonNull final SyncSetup<Annotation, SyncAnnotation> source) {
    // The consumer gets only this task and reads the listener and storage through it.
    return new StoredFileConsumer(this);
  }

  @Override
  public String getName() {
    return "ProcessStoredFilesChunkTask";
  }

  @Override
  public Collection<SyncFile> selectItems(@NonNull final SyncChunk.TypedChunk<Annotation, SyncAnnotation> chunk) {
    // Items come from the preferences chunk, not from the chunk argument.
    return preferences.chunk.getItems();
  }
}
