/*
 * Reads and writes sharing users and the relations between them in the sharing_user and
 * sharing_relation tables. The row mapper is created on first use by any query method.
 * accountUuid, set by CloudShareService.updateMe, tells the mapper which row to load into
 * GroupMember.ME, and owner links back to that service. saveRelation saves a member before its
 * relation, and recurses into groups.
 */
package app.cloud.share;

import app.metadata.cache.BaseDao;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.db.GeneratedKeyHolder;
import app.query.RowMapper2;

import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.cloud.share.SharingUserRelation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberDao extends BaseDao {
    public RowMapper2<GroupMember> mapper;
    public GroupMemberOwner owner;
    public int accountUuid;

    public GroupMemberDao(Database instance) {
        super(instance);
    }

    /**
     * Starts from the user's own row; an empty list is returned when that row is not stored yet.
     */
    public List<GroupMember> getMyMembers() {
        GroupMember me = findByUuid(accountUuid);
        if (me != null) {
            return loadMembersOf(me);
        }
        return new ArrayList<GroupMember>();
    }

    /**
     * Loads the users linked from this member's id in sharing_relation, and for each group loads
     * that group's own members the same way.
     */
    public final List<GroupMember> loadMembersOf(GroupMember me) {
        if (mapper == null) {
            mapper = new GroupMemberMapper(this);
        }
        List<GroupMember> members = ((SqliteDatabase) db).queryList(
                "SELECT u.id, u.uuid, u.pseudo, u.email, u.fullName, u.pictureUpdate, u.updateCount, u.isGroup, u.hasAvatar " +
                        "FROM sharing_user u JOIN sharing_relation r ON r.user_to_id = u.id WHERE r.user_from_id = :from",
                mapper, me.getId());
        for (GroupMember element : members) {
            if (element.isGroup()) {
                // charge récursivement la liste des membres du groupe
                element.setMembers(loadMembersOf(element));
            }
        }
        return members;
    }

    /** All the sharing users (members and groups) stored locally. */
    public List<GroupMember> getAll() {
        if (mapper == null) {
            mapper = new GroupMemberMapper(this);
        }
        return ((SqliteDatabase) db).queryList(
                "SELECT id, uuid, pseudo, email, fullName, pictureUpdate, updateCount, isGroup, hasAvatar FROM sharing_user",
                mapper);
    }

    public GroupMember findByUuid(Integer uuid) {
        if (mapper == null) {
            mapper = new GroupMemberMapper(this);
        }
        return ((SqliteDatabase) db).queryObject(
                "SELECT id, uuid, pseudo, email, fullName, pictureUpdate, updateCount, isGroup, hasAvatar FROM sharing_user WHERE uuid = ?1",
                mapper, uuid);
    }

    /**
     * Saves the member first so it has an id to link to. For a group, it then saves each of the
     * group's members with the MEMBER role. Only then does it write the group-to-member row with
     * INSERT OR REPLACE. Nothing after saveMember runs when saveMember reports no single-row
     * change.
     */
    public final boolean saveRelation(GroupMember group, GroupMember member, SharingUserRelation role) {
        boolean updated = saveMember(member);
        if (updated && member.isGroup()) {
            for (GroupMember memberItem : member.getMembers()) {
                saveRelation(member, memberItem, SharingUserRelation.MEMBER);
            }
        }
        if (updated) {
            ((SqliteDatabase) db).delete("sharing_relation",
                    "INSERT OR REPLACE INTO sharing_relation (user_from_id, user_to_id, role) VALUES (?1, ?2, ?3)",
                    group.getId(), member.getId(), role.id);
        }
        return updated;
    }

    /**
     * Inserts when no row has the member's uuid and otherwise updates that row, copying the row id
     * onto the member in both cases. Returns true only when exactly one row was affected. The
     * picture date is stored as epoch milliseconds.
     */
    public final boolean saveMember(GroupMember member) {
        GroupMember current = findByUuid(member.getUuid());
        final boolean updated;
        if (current == null) {
            GeneratedKeyHolder generatedKey = new GeneratedKeyHolder();
            updated = ((SqliteDatabase) db).insert("sharing_user",
                    "INSERT INTO sharing_user (uuid, pseudo, email, fullName, pictureUpdate, updateCount, isGroup, hasAvatar) " +
                            " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8)",
                    generatedKey, member.getUuid(), member.getPseudo(), member.getEmail(),
                    member.getDisplayName(), member.getLastPictureDate().getTime(),
                    member.getUpdateCount(), member.isGroup(), member.isHasAvatar()) == 1;
            if (generatedKey.getKey() != null) {
                member.setId(generatedKey.getKey().intValue());
            }
        } else {
            member.setId(current.getId());
            updated = ((SqliteDatabase) db).update("sharing_user",
                    "UPDATE sharing_user SET uuid = ?1, pseudo = ?2, email = ?3, fullName = ?4, pictureUpdate = ?5, updateCount = ?6," +
                            " isGroup = ?7, hasAvatar = ?8 WHERE id = ?9",
                    member.getUuid(), member.getPseudo(), member.getEmail(), member.getDisplayName(),
                    member.getLastPictureDate().getTime(), member.getUpdateCount(), member.isGroup(),
                    member.isHasAvatar(), member.getId()) == 1;
        }
        return updated;
    }

}
