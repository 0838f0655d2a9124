package app.library.request;

import app.library.model.SelectableEntry;

import com.ixrovel.cloud.share.GroupMember;

/** A contact of the share list: the member, selectable in the list. */
public class MemberItem extends SelectableEntry<GroupMember> {
    public final GroupMember value;

    public MemberItem(GroupMember member) {
        super(member);
        this.value = member;
    }
}
