/*
 * Orders GroupMember objects by their natural order and puts a null first argument before any
 * member.
 */
package app.cloud.share;

import com.ixrovel.cloud.share.GroupMember;

import java.util.Comparator;

public final class GroupMemberOrder implements Comparator {
    public static final GroupMemberOrder INSTANCE = new GroupMemberOrder();

    @Override
    public final int compare(Object first, Object second) {
        Comparable<GroupMember> comparable = (GroupMember) first;
        GroupMember groupMember = (GroupMember) second;
        if (comparable == null) {
            // Two nulls compare equal; when the first is non-null, a null second argument is
            // passed to compareTo.
            return groupMember == null ? 0 : -1;
        }
        return comparable.compareTo(groupMember);
    }
}
