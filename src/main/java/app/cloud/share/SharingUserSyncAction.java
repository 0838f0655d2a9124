/*
 * When executed, applies a contact-list change to the local sharing tables. After updateMe runs,
 * each added member is saved as a CONTACT of the current account and cached by uuid. Each removed
 * member then loses every relation row that names it on either side, and then its sharing_user
 * row.
 */
package app.cloud.share;

import app.db.cursor.SqliteDatabase;
import app.query.CloudPrefsUpdater;

import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.cloud.share.SharingUserRelation;

import java.util.List;
import java.util.Objects;

public final class SharingUserSyncAction implements CloudPrefsUpdater {
    public final CloudShareService manager;
    public final List users;
    public final List relations;

    public SharingUserSyncAction(CloudShareService cloudShareService, List members, List removedMembers) {
        this.manager = cloudShareService;
        this.users = members;
        this.relations = removedMembers;
    }

    @Override
    public final void execute() {
        CloudShareService shareService = this.manager;
        List members = this.users;
        List removedMembers = this.relations;
        shareService.updateMe();
        for (GroupMember groupMember : (List<GroupMember>) members) {
            GroupMemberDao dao = shareService.memberDao;
            // The account's own member record, found by accountUuid, is the from side of each new
            // relation.
            dao.saveRelation(((CloudShareService) dao.owner).findMember(dao.accountUuid), groupMember, SharingUserRelation.CONTACT);
            // Any cache entry for that uuid is replaced with the incoming member object.
            shareService.memberCache.put(groupMember.getUuid(), groupMember);
        }
        for (GroupMember removedMember : (List<GroupMember>) removedMembers) {
            GroupMemberDao groupMemberDao = shareService.memberDao;
            Integer uuid = removedMember.getUuid();
            Objects.requireNonNull(groupMemberDao);
            // Members without a uuid cannot be matched to a row and are skipped.
            if (uuid == null) {
                continue;
            }
            GroupMember member = ((CloudShareService) groupMemberDao.owner).findMember(uuid);
            // Relations are keyed by the member's local id, so they are removed only when the
            // member is found locally; the sharing_user row is deleted by uuid either way.
            if (member != null) {
                ((SqliteDatabase) groupMemberDao.db).update("sharing_relation", "DELETE FROM sharing_relation WHERE user_from_id = ?1 OR user_to_id = ?1", new Object[]{member.getId()});
            }
            ((SqliteDatabase) groupMemberDao.db).update("sharing_user", "DELETE FROM sharing_user WHERE uuid = ?1", new Object[]{uuid});
        }
    }
}
