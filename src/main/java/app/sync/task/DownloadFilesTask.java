/*
 * Walks the files listed in the session's current chunk and, for each one, either downloads it
 * through FileDownloader or only marks the existing stored record as synced. A stored record is
 * kept when its checksum is non-null and equals the remote one, unless it is a cover whose local
 * file is gone. FileDownloader's cleanedUp flag is reset before the loop and, if set again during
 * it, triggers one storage refresh afterwards.
 */
package app.sync.task;

import app.cloud.CloudClient;
import app.sync.FileDownloader;
import app.sync.SyncTaskCallback;
import app.sync.session.SyncSession;
import app.synchro.SyncFile;
import app.sync.tasks2.BaseSyncTask;
import app.bookinfos.util.BookInfosUtil;
import app.sync.counter.StoredFile;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.sync.model.SyncChunk;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public class DownloadFilesTask extends BaseSyncTask {
   public final FileDownloader fileManager;

   public DownloadFilesTask(SyncSession session) {
      super(session);
      this.fileManager = session.responseHandler;
   }

   @Override
   public void execute() throws Exception {
      SyncChunk items = this.preferences.chunk;
      FileDownloader fileManager = this.fileManager;
      CloudClient client = this.syncClient;
      Collection chunk = items.getItems();
      SyncTaskCallback progress = this.listener;
      chunk.size();
      Objects.requireNonNull(BookInfosUtil.listener);
      // An empty chunk skips everything, including the storage refresh.
      if (chunk.size() != 0) {
         fileManager.cleanedUp = false;
         Iterator iterator = chunk.iterator();

         while(iterator.hasNext()) {
            SyncFile item = (SyncFile)iterator.next();
            boolean download = true;
            StoredFile storedFile = fileManager.cloudApi.findByDocumentUuid(item.type, item.documentUuid, item.identifier);
            // a cover whose local file is missing is downloaded again
            if (storedFile != null && (storedFile.type != CloudFileType.COVER || fileManager.cloudApi.resolveFile(storedFile) == null || fileManager.cloudApi.resolveFile(storedFile).exists())) {
               // Only the checksum decides; a higher remote revision with the same checksum still
               // counts as unchanged and is not downloaded.
               if (storedFile.checksum != null && BookInfosUtil.equalsNullSafe(storedFile.checksum, item.checksum)) {
                  if (storedFile.versionable.number < item.revision) {
                     Objects.requireNonNull(BookInfosUtil.listener);
                  }

                  download = false;
               }
            }

            // fillSyncDocument receives the stored record, which may be null, and its result is
            // what gets downloaded or marked synced.
            StoredFile cloudFile = item.fillSyncDocument(storedFile);
            if (download) {
               fileManager.syncStoredFile(client, cloudFile, progress);
            } else {
               fileManager.cloudApi.markSynced(cloudFile);
            }
         }

         if (fileManager.cleanedUp) {
            fileManager.storage.refresh();
            fileManager.cleanedUp = false;
         }

      }
   }

   @Override
   public String getName() {
      return "DownloadFilesFromChunkTask";
   }
}
