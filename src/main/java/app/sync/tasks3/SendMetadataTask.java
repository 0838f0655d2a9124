/*
 * Queues local metadata changes for sending under the setup's path. collectChanges takes folder
 * metadata whose name lies outside the encoded folder prefix out of synchronization. It queues
 * every other existing entry with a sync object. For a missing entry it deletes its links, its
 * metadata row and its journal record.
 */
package app.sync.tasks3;

import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.metadata.model.FolderMetadata2;
import app.metadata.model.MetadataItem;
import app.sync.SyncSetup;
import app.sync.counter.SynchroChange;
import app.sync.session.SyncSession;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncMetadata;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.synchro.model.SynchroState;

import java.util.List;

/**
 * Sends local metadata changes.
 */
public class SendMetadataTask<T extends Document2, SyncT extends SyncDocumentBase<T>> extends SendEntityTask<T, MetadataItem, SyncMetadata> {
  final public String folderPrefix;
  final public String metadataName;

  public SendMetadataTask(SyncSession session, SyncSetup<T, SyncT> setup) {
    super(session, setup.listener, setup.metadataSync, setup.metadataStore, setup.secondaryType);
    metadataName = setup.path;
    // Encoded form of the setup path; folder names are compared against it with startsWith.
    folderPrefix = FolderMetadata2.identityCodec.toStorage(metadataName);
  }

  @Override public void collectChanges(SynchroChange entry, List<MetadataItem> livres, List<SyncMetadata> entities) {
    MetadataItem metadata = ((GenericDocumentService) writer).getMetadataEntry(entry.localId);
    if (metadata != null) {
      BookInfosUtil.listener.onLog("sendMetadatas-metadata: " + metadata);
      if ((metadata.type == TypeMetadata.FOLDER) && !metadata.name.startsWith(folderPrefix)) {
        // Such folders are set to LOCAL and saved, and their journal record is dropped instead of
        // sent.
        metadata.synchroState = SynchroState.LOCAL;
        ((GenericDocumentService) writer).metadataStore.updateMetadata(metadata);
        ((GenericDocumentService) writer).deleteSynchroRecord(entry);
      } else {
        livres.add(metadata);
        //noinspection unchecked
        entities.add(synchronizer.createSyncObject(metadata, entry.synchroAction));
      }
    } else {
      // remove
      // Also remove metadata/book links connected to orphan
      final Integer metadataId = entry.localId;
      ((GenericDocumentService) writer).metadataStore.deleteLinksForMetadata(metadataId);
      // Links to the metadata are deleted before the row itself. The statement's @@metadata@@
      // placeholder is expanded to the metadata table name, with the entry's localId bound to ?1.
      Database db = ((GenericDocumentService) writer).metadataStore.db;
      String table = ((GenericDocumentService) writer).metadataStore.metadataTableName;
      ((SqliteDatabase) db).update(table, ((GenericDocumentService) writer).metadataStore.expandTableNames("DELETE FROM @@metadata@@ WHERE id = ?1"), new Object[]{metadataId});
      ((GenericDocumentService) writer).deleteSynchroRecord(entry);
    }
  }

  @Override public String getName() {
    return "SendMetadataTask[" + syncType + "]";
  }

  /**
   * Fixed priority, compared with 5 for SendDocumentTask.
   */
  @Override public int getPriority() {
    return 10;
  }

}
