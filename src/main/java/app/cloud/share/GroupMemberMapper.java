/*
 * Turns one sharing_user row into a GroupMember. The row whose uuid equals dao.accountUuid is
 * loaded into the shared GroupMember.ME object, overwriting its fields, rather than into a new
 * one.
 */
package app.cloud.share;

import app.db.cursor.CursorRow;
import app.query.RowMapper;

import com.ixrovel.cloud.share.GroupMember;

public class GroupMemberMapper extends RowMapper<GroupMember> {
    public final GroupMemberDao dao;

    public GroupMemberMapper(GroupMemberDao dao) {
        this.dao = dao;
    }

    @Override
    public GroupMember mapRow(CursorRow row) throws Exception {
        final int uuid = readInt(row, "uuid");
        GroupMember user;
        if (uuid == dao.accountUuid) {
            user = GroupMember.ME;
        } else {
            user = new GroupMember();
        }
        user.setId(row.getInt("id"));
        user.setUuid(uuid);
        user.setPseudo(row.getString("pseudo"));
        user.setEmail(row.getString("email"));
        user.setDisplayName(row.getString("fullName"));
        user.setLastPictureDate(row.getDate("pictureUpdate"));
        user.setUpdateCount(row.getInt("updateCount"));
        user.setGroup(row.getBoolean("isGroup"));
        user.setHasAvatar(row.getBoolean("hasAvatar"));
        return user;
    }
}
