/*
 * Reconciles the local contact cache with the member list already downloaded into the metadata
 * store, then fetches every contact's sync revision from the server. Cached contacts that are
 * neither the user nor in that list are gathered. The cache is then cleared, and a sync action
 * receives those contacts together with the downloaded list and runs inside one database
 * transaction. The userId-to-revision map built afterwards is stored as counts, which the
 * shared-books update step reads.
 */
package app.cloud.share.task;

import app.cloud.share.CloudShareService;
import app.cloud.share.SharingUserSyncAction;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.sync.GroupState;
import app.cloud.share.GroupMemberDao;
import app.db.cursor.SqliteDatabase;
import app.sync.SynchroUrls;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;
import app.bookinfos.util.BookInfosUtil;
import app.metadata.cache.BaseDao;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UpdateContactsTask extends BaseSyncTask {
    public final CloudShareService shareService;

    public UpdateContactsTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.localStore;
    }

    @Override
    public void execute() throws Exception {
        List<GroupMember> contacts = this.metadataStore.members;
        // A null member list is treated as a failed connection, but counts is still set to an
        // empty map, so any later lookup returns revision 0 instead of meeting a null.
        if (contacts == null) {
            this.metadataStore.counts = new SparseIntArray();
            ((app.sync.tasks.SyncListener) this.listener).notify(SyncNotification.CONNECTION_FAILED);
        } else {
            ((app.sync.tasks.SyncListener) this.listener).notify(SyncNotification.UPDATING_CONTACTS);
            CloudShareService service = this.shareService;
            Objects.requireNonNull(service);
            ArrayList arrayList = new ArrayList<>();
            SparseArray sparseArray = new SparseArray<>();
            // Collect the cached contacts that are neither the user nor in the downloaded list
            for (GroupMember groupMember : service.memberCache.values()) {
                // Matching relies on GroupMember equality through List.contains.
                if (groupMember.isMe() || contacts.contains(groupMember)) {
                    sparseArray.put(groupMember.getUuid(), groupMember.getLastPictureDate());
                } else {
                    arrayList.add(groupMember);
                }
            }
            // The cache is left intact and no transaction runs only when both lists are empty.
            if (contacts.size() > 0 || arrayList.size() > 0) {
                service.memberCache.clear();
                GroupMemberDao contactDao = service.memberDao;
                ((SqliteDatabase) contactDao.database).runInTransaction(new SharingUserSyncAction(service, contacts, arrayList));
            }
            GroupState store = this.metadataStore;
            CloudShareService service2 = this.shareService;
            Objects.requireNonNull(service2);
            SparseIntArray sparseIntArray = new SparseIntArray();
            String url = SynchroUrls.pathUrl("sync/share/getContactsSyncStatus");
            String response = service2.getSession().get(url);
            // A null response leaves the map empty. A JSON error partway through the array keeps
            // the entries parsed before it, then logs the error and reports it with the URL.
            if (response != null) {
                try {
                    JsonArray statuses = new JsonArray(response);
                    for (int i3 = 0; i3 < statuses.length(); i3++) {
                        JsonObject status = statuses.getJSONObject(i3);
                        // Example: [{"userId":7,"userRevision":3}] maps 7 to 3, and a repeated
                        // userId keeps its last revision.
                        sparseIntArray.put(status.getInt("userId"), status.getInt("userRevision"));
                    }
                } catch (JSONException ex) {
                    Log.e("CloudShareService", "" + ex.getMessage(), ex);
                    BookInfosUtil.reportCloudError(ex, url);
                }
            }
            store.counts = sparseIntArray;
        }
    }

    @Override
    public String getName() {
        return "UpdateContactsTask";
    }
}
