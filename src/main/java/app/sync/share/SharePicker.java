/*
 * Keeps the cached contact list and fills a share popup from it. updateContacts builds the popup's
 * member list from these contacts plus the email-only recipients of existing shares. It preselects
 * everyone the book is already shared with, then sorts the list and refreshes the adapter, the
 * validate button and the DRM info. Nothing happens when the host is null or its dialog is absent,
 * and the host must be a SharePopup.
 */
package app.sync.share;

import app.library.request.ItemComparator;
import app.library.model.SelectableEntry;
import app.library.request.MemberItem;
import app.cloud.ui.share.GroupMemberComparator;
import app.cloud.ui.share.SharePopup;
import app.cloud.share.BookSharing;
import app.cloud.share.SharingEntry;
import app.drm.info.DrmInfoUpdater;
import app.util.StringBuilders;

import android.app.Dialog;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class SharePicker {
    /**
     * Two minutes in milliseconds, that is 120000.
     */
    public static final long TWO_MINUTES = TimeUnit.MINUTES.toMillis(2);
    public List<GroupMember> contacts = new ArrayList();
    /**
     * Starts at the epoch, earlier than any real update.
     */
    public Date lastUpdate = new Date(0);

    public interface Host {
    }

    public void updateContacts(Host host) {
        if (host != null) {
            new ArrayList(this.contacts);
            SharePopup popup = (SharePopup) host;
            Dialog dialog = popup.dialog;
            if (dialog != null) {
                dialog.setTitle(R.string.share_label);
                // 0 is View.VISIBLE, so the list and the invite view are shown.
                popup.listBuilder.views.listView.setVisibility(0);
                popup.inviteView.setVisibility(0);
                // The member list is rebuilt from scratch on every call, so repeated calls do not
                // pile up entries.
                popup.members.clear();
                // Users the book is already shared with are preselected
                HashSet selectedUsers = new HashSet();
                Iterator<BookSharing> iterator = popup.libraryService.getSharings(popup.book).iterator();
                while (iterator.hasNext()) {
                    SharingEntry sharing = iterator.next();
                    GroupMember member = popup.libraryService.getMember(sharing.getOtherUuid());
                    // When the other party of a sharing is not a known member, a member is built
                    // from the recipient email, so email-only shares are still preselected.
                    if (member == null) {
                        member = new GroupMember(sharing.sharedToEmail);
                    }
                    selectedUsers.add(member);
                }
                List items = popup.members;
                ArrayList newItems = new ArrayList();
                // Contacts come from the library service's remote picker and are iterated over a
                // copy.
                SharePicker picker = popup.libraryService.remoteService;
                Objects.requireNonNull(picker);
                for (GroupMember member : new ArrayList<>(picker.contacts)) {
                    newItems.add(new MemberItem(member));
                }
                // A second pass over the same sharings adds the email-only recipients, who are not
                // contacts, as extra list items.
                Iterator<BookSharing> sharingIterator = popup.libraryService.getSharings(popup.book).iterator();
                while (sharingIterator.hasNext()) {
                    SharingEntry sharing = sharingIterator.next();
                    if (popup.libraryService.getMember(sharing.getOtherUuid()) == null) {
                        GroupMember member = new GroupMember(sharing.sharedToEmail);
                        newItems.add(new MemberItem(member));
                    }
                }
                items.addAll(newItems);
                popup.existingMemberHashes = new HashSet<>();
                for (SelectableEntry<GroupMember> item : popup.members) {
                    // The match uses GroupMember equals and hashCode through the HashSet; matching
                    // items are selected in the adapter, and their hashes are kept in
                    // existingMemberHashes.
                    if (selectedUsers.contains(item.item)) {
                        popup.adapter.select(item);
                        popup.existingMemberHashes.add(((GroupMember) item.item).hashCode());
                    }
                }
                StringBuilders.builder("onContactListChanged, selectedIds: ").append(popup.existingMemberHashes).toString();
                String usersMessage = "onContactListChanged, selectedUsers: " + selectedUsers;
                List sortedItems = popup.members;
                GroupMemberComparator comparator = GroupMemberComparator.INSTANCE;
                // Items are sorted by member through GroupMemberComparator before the adapter is
                // told that the data changed.
                Collections.sort(sortedItems, new ItemComparator(comparator));
                popup.adapter.notifyDataSetChanged();
                popup.adapter.getItemCount();
                // Once the list is complete, the loading indicator is cleared and the validate
                // button is refreshed.
                popup.listBuilder.setLoading(false);
                popup.updateValidateButton();
                new DrmInfoUpdater(popup.activity.application.getStatsTracker()).applyDrmInfo(popup.book, popup.syncClient);
            }
        }
    }
}
