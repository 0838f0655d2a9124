/*
 * Downloads the user's share contacts from the cloud page by page and stores them on the metadata
 * store's members field. Each pass asks for the contacts after those already gathered, parses
 * them, and adds them to one list. The list is stored only when a page reports isLast. If a fetch
 * or parse fails, or a non-last page comes back empty, members is set to null.
 */
package app.cloud.share.task;

import app.cloud.CloudClient;
import app.cloud.share.CloudShareService;
import app.files.Pair2;
import app.files.UrlBuilder;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.sync.SynchroUrls;
import app.sync.session.SyncSession;
import app.sync.tasks2.BaseSyncTask;

import android.util.Log;

import com.ixrovel.cloud.services.SyncNotification;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DownloadContactsTask extends BaseSyncTask {
    /**
     * Taken from the session's localStore; each request uses its getSession() client.
     */
    public final CloudShareService shareService;

    public DownloadContactsTask(SyncSession syncSession) {
        super(syncSession);
        this.shareService = syncSession.localStore;
    }

    @Override
    public void execute() throws Exception {
        ((app.sync.tasks.SyncListener) this.listener).notify(SyncNotification.DOWNLOADING_CONTACTS);
        CloudShareService service = this.shareService;
        Objects.requireNonNull(service);
        List<GroupMember> list = new ArrayList<>();
        // Becomes true once any page reports isLast, and is forced back to false when an empty
        // non-last page ends paging.
        Boolean bool = false;
        // Page through the contacts until the server reports the last page
        while (true) {
            int size = list.size();
            CloudClient client = service.getSession();
            UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
            urlBuilder.appendPath("sync/share/contacts");
            // The offset is the count of contacts kept so far. For example, a first page of 3
            // valid contacts makes the second request use offset 3.
            urlBuilder.addParam("offset", size);
            String response = client.get(SynchroUrls.toUrl(urlBuilder));
            // A null response is treated as an empty, non-last page, which ends the loop below
            // with no list stored.
            Pair2 page = response == null ? new Pair2<>(Collections.emptyList(), Boolean.FALSE) : null;
            if (page == null) {
                ArrayList arrayList = new ArrayList<>();
                try {
                    JsonObject json = new JsonObject(response);
                    JsonArray contacts = json.optJSONArray("contacts");
                    int i = 0;
                    while (true) {
                        if (i >= contacts.length()) {
                            break;
                        }
                        GroupMember from = GroupMember.from(contacts.getJSONObject(i));
                        // Entries that GroupMember.from turns into null are skipped, so they never
                        // count toward the next offset.
                        if (from != null) {
                            arrayList.add(from);
                        }
                        i++;
                    }
                    page = new Pair2<>(arrayList, Boolean.valueOf(json.getBoolean("isLast")));
                } catch (JSONException ex) {
                    Log.e("CloudShareService", "" + ex.getMessage(), ex);
                    // A parse failure also yields an empty, non-last page.
                    page = new Pair2<>(Collections.emptyList(), Boolean.FALSE);
                }
            }
            list.addAll((Collection) page.first);
            bool = Boolean.valueOf(bool.booleanValue() | ((Boolean) page.second).booleanValue());
            // A last page stops the loop and keeps the list, a non-empty page that is not last
            // fetches the next one, and an empty page that is not last stops and discards the
            // list.
            if (((Boolean) page.second).booleanValue() || !((List) page.first).isEmpty()) {
                if (((Boolean) page.second).booleanValue()) {
                    break;
                }
            } else {
                bool = Boolean.FALSE;
                break;
            }
        }
        // The contact list is only kept when the last page was reached
        if (!bool.booleanValue()) {
            list = null;
        }
        this.metadataStore.members = list;
    }

    @Override
    public String getName() {
        return "DownloadContactsTask";
    }
}
