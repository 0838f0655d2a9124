package app.cloud.share;

import app.bookinfos.util.BookInfosUtil;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.share.GroupMember;

public class SharingEntry {
    /** Sharer identifiant */
    public Integer sharedBy;
    /** Recipient identifiant*/
    public Integer sharedTo;
    /** Share identifier */
    public Integer uuid;
    /** uuid of the original document */
    public Integer originalUuid;
    /** uuid of the copy, null for an original */
    public Integer copyUuid;

    /** member who shared the book, if known */
    public GroupMember sharer;

    /** local database id */
    public Integer localId;
    /** version number */
    public int revision;
    /** share type */
    public SynchroType synchroType;
    /** recipient email */
    public String sharedToEmail;

    public boolean isCopy() {
        return !isOriginal();
    }

    public boolean isOriginal() {
        return copyUuid == null;
    }

    public Integer getOtherUuid() {
        if (GroupMember.isMe(sharedBy)) {
            return sharedTo;
        }
        if (GroupMember.isMe(sharedTo)) {
            return sharedBy;
        }
        GroupMember sharer = this.sharer;
        return sharer != null && sharer.isGroup() ? sharedTo : sharedBy;
    }

    /**
     * Apply a remote entry onto this (local/persisted) entry
     * @param remote a refreshed from server remote share entry
     * @return true if the current record has been modified
     */
    public boolean mergeFrom(BookSharing remote) {
        boolean changed = false;
        if(!BookInfosUtil.equalsNullSafe(sharedTo, remote.sharedTo)) {
            sharedTo = remote.sharedTo;
            changed = true;
        }
        if(!BookInfosUtil.equalsNullSafe(copyUuid, remote.copyUuid)) {
            copyUuid = remote.copyUuid;
            changed = true;
        }
        return changed;
    }
}
