/*
 * Downloads the session's sync chunk page by page and stores the merged result in the shared
 * CloudSyncState for the tasks that follow. When no sync is needed it stores the empty
 * SyncChunk.instance instead. Otherwise it starts from the subscription's update count, merges
 * each page into the first one, and stops when a page's revision equals its timestamp or the
 * listener is cancelled. A null parse result or the empty instance aborts the download with a
 * CloudApiException.
 */
package app.sync.task;

import app.sync.tasks.SyncListener;
import app.cloud.CloudClient;
import app.cloud.TextCall;
import app.files.AndroidContext;
import app.core.json.JsonObject;
import app.sync.CloudSyncState;
import app.sync.ResponseApiError;
import app.sync.SyncHandle;
import app.sync.UploadProgress;
import app.sync.json.SyncHandlerImpl;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;
import app.bookinfos.util.BookInfosUtil;
import app.util.StringBuilders;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.json.JSONException;
import com.ixrovel.sync.model.SyncChunk;

public class GetSyncChunkTask extends BaseSyncTask {
   public final SyncHandle chunkService;
   public final AndroidContext session;
   public final BookInfos bookInfos;

   public GetSyncChunkTask(SyncSession session) {
      super(session);
      this.chunkService = session.bookRequests;
      this.session = session.progressListener;
      this.bookInfos = session.bookInfos;
   }

   @Override
   public void execute() throws Exception {
      CloudSyncState state = this.preferences;
      if (!state.mustPerformSync) {
         state.chunk = SyncChunk.instance;
      } else {
         UploadProgress listener = this.listener;
         ((SyncListener) listener).notify(SyncNotification.DOWNLOADING_CHUNKS);
         int lastCheckpoint = this.subscription.getSyncUpdateCount();
         int revisionFrom = lastCheckpoint;
         SyncChunk merged = null;

         SyncChunk result;
         do {
            SyncHandlerImpl chunkService = (SyncHandlerImpl) this.chunkService;
            CloudClient client = this.syncClient;
            BookInfos bookInfos = this.bookInfos;

            String url = chunkService.api.chunkUrl(revisionFrom, 1000, lastCheckpoint, bookInfos);
            // A null response leaves result at the empty instance, which the check below treats as
            // a failed download.
            String response = (String) client.executeWithRetry(new TextCall(client, url), 1);
            // an unreadable or missing response yields the empty chunk
            result = SyncChunk.instance;
            if (response != null) {
               try {
                  result = chunkService.requester.fromJson(new JsonObject(response));
               } catch (JSONException e) {
                  StringBuilders.logException(e, StringBuilders.newBuilder(""), "JsonSyncChunkService", e);
               }
            }

            // A parser returning null is a separate failure, raised the same way but without the
            // extra error report.
            if (result == null) {
               throw new CloudApiException(ResponseApiError.connectionFailed(this.session));
            }

            if (result == SyncChunk.instance) {
               StringBuilder message = StringBuilders.newBuilder("Echec de la r\u00e9cup\u00e9ration du chunk, url: ");
               message.append(endpoints.chunkUrl(revisionFrom, 1000, lastCheckpoint, this.bookInfos));
               BookInfosUtil.reportError(new Exception(message.toString()));
               throw new CloudApiException(ResponseApiError.connectionFailed(this.session));
            }

            // The first page becomes the accumulator and later pages are merged into it, so merged
            // is the first page object itself.
            if (merged == null) {
               merged = result;
            } else {
               merged.merge(result);
            }

            // The next request starts at this page's revision; for example a page with revision
            // 1500 and timestamp 2000 triggers another request from 1500, while equal values end
            // the loop.
            revisionFrom = result.revision;
            listener = this.listener;
         } while ((listener == null || !listener.isCancelled()) && revisionFrom != result.timestamp);

         this.preferences.chunk = merged;
      }

   }

   @Override
   public String getName() {
      return "GetSyncChunkTask";
   }
}
