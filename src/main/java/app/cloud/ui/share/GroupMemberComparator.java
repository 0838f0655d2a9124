/*
 * Orders group members with email members before non-email ones, falling back to the members' own
 * ordering within each group.
 */
package app.cloud.ui.share;

import com.ixrovel.cloud.share.GroupMember;

import java.util.Comparator;

public final class GroupMemberComparator implements Comparator<GroupMember> {
    public static final GroupMemberComparator INSTANCE = new GroupMemberComparator();

    @Override // java.util.Comparator
    public final int compare(GroupMember groupMember, GroupMember groupMember2) {
        GroupMember groupMember3 = groupMember;
        GroupMember groupMember4 = groupMember2;
        if (groupMember3.isEmail() && !groupMember4.isEmail()) {
            return -1;
        }
        // Here both members are email or both are not, so their natural order decides; the
        // remaining case, a non-email before an email, returns 1.
        if (groupMember3.isEmail() || !groupMember4.isEmail()) {
            return groupMember3.compareTo(groupMember4);
        }
        return 1;
    }
}
