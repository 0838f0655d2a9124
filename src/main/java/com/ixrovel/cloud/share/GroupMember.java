/*
 * Models one share recipient built from JSON or from constructors, with identity by uuid and email
 * and a sort order that puts the local user first. from() reads one JSON object, recursing into
 * its "members" array, and returns null for any object flagged isGroup. The ME sentinel supplies
 * the uuid that isMe() and compareTo() test against. The picture date is kept as either a Date or
 * a raw long, and the getter derives the Date from the long when none was set.
 */
package com.ixrovel.cloud.share;

import app.cloud.share.GroupMemberOrder;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import com.ixrovel.json.JSONException;
import app.bookinfos.util.BookInfosUtil;
import app.sync.counter.UnsetMarker;

import com.ixrovel.annotation.KeepClass;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.files.LocaleUtils;

@KeepClass
public class GroupMember implements Comparable<GroupMember> {

	private static final String TAG = "GroupMember";

	/**
	 * Sentinel for the local user: its uuid is the unset marker value and it always reports an
	 * avatar, so any member whose uuid equals that marker counts as "me".
	 */
	public static final GroupMember ME = new GroupMember("") {
		@Override
		public Integer getUuid() {
			return UnsetMarker.UNSET.value;
		}

		@Override
		public Boolean isHasAvatar() {
			return true;
		}
	};

	public static final Comparator<GroupMember> COMPARATOR = GroupMemberOrder.INSTANCE;

	private String avatar;

	private String displayName;

	private String email;

	private List<GroupMember> members;

	private boolean isGroup;

	private long lastPictureUpdated;

	private Date pictureUpdated;

	private String pseudo;

	private boolean hasAvatar;

	private Integer id;

	private Integer uuid;

	private int updateCount;

	public static GroupMember from(final JsonObject json) throws JSONException {
		final boolean group = json.getBoolean("isGroup", false);
		// Groups yield null, so a nested group entry becomes a null element in the parent's
		// members list.
		if (group) {
			return null;
		}
		GroupMember groupMember = new GroupMember();
		groupMember.setUuid(json.getInteger("uuid"));
		groupMember.setEmail(json.getString("email", ""));
		groupMember.setPseudo(json.getString("pseudo", ""));
		groupMember.setDisplayName(json.getString("displayName", null));
		groupMember.setUpdateCount(json.getInt("updateCount", 0));
		groupMember.setHasAvatar(json.getBoolean("hasAvatar", false));
		// The date goes into pictureUpdated, not the lastPictureUpdated field, which stays 0 here.
		groupMember.setLastPictureDate(new Date(json.getLong("lastPictureUpdated")));
		// After the early return above, this always stores false.
		groupMember.setGroup(json.getBoolean("isGroup", false));

		JsonArray membersJsonArray = json.optArray("members");
		List<GroupMember> members = new ArrayList<>();
		if (membersJsonArray != null) {
			for (int i = 0; i < membersJsonArray.size(); i++) {
				// Recursive call; each nested object is parsed with the same rules, including the
				// null return for groups.
				members.add(GroupMember.from(membersJsonArray.getObject(i)));
			}
		}
		groupMember.setMembers(members);

		return groupMember;
	}

	public GroupMember() {
		this((String) null);
	}

	public GroupMember(String email) {
		this(null, email, null, null, null, false);
	}

	public GroupMember(Integer uuid, String pseudo) {
		// Pseudo-only members get the current time as picture date and hasAvatar true, with no
		// email.
		this(uuid, null, pseudo, null, new Date(), true);
	}

	public GroupMember(Integer uuid, String email, String pseudo, String displayName, Date pictureUpdated,
			boolean hasAvatar) {
		this.uuid = uuid;
		this.pseudo = pseudo;
		this.email = email;
		this.displayName = displayName;
		this.pictureUpdated = pictureUpdated;
		this.hasAvatar = hasAvatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDisplayName() {
		String dispName = displayName;
		// Falls back to pseudo when no display name is set; both may be null.
		return dispName != null ? dispName : pseudo;
	}

	public String getEmail() {
		return email;
	}

	public Integer getId() {
		return id;
	}

	public Date getLastPictureDate() {
		// Lazily derives the Date from the raw millis, e.g. lastPictureUpdated 0 gives the epoch,
		// and caches it for later calls.
		if (pictureUpdated == null) {
			pictureUpdated = new Date(lastPictureUpdated);
		}
		return pictureUpdated;
	}

	public long getLastPictureUpdated() {
		return lastPictureUpdated;
	}

	public List<GroupMember> getMembers() {
		// Creates and keeps an empty list, so callers never get null and may add to the returned
		// list.
		if (members == null) {
			members = new ArrayList<>();
		}
		return members;
	}

	public String getPseudo() {
		return pseudo;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public Integer getUuid() {
		return uuid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match means the anonymous ME subclass never equals a plain GroupMember with
		// the same fields.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final GroupMember other = (GroupMember) obj;
		return BookInfosUtil.equalsNullSafe(uuid, other.uuid) && BookInfosUtil.equalsNullSafe(email, other.email);
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields equals compares, keeping equal members in the same hash
		// bucket.
		int hash = 3;
		hash = 97 * hash + LocaleUtils.hashOf(uuid);
		hash = 97 * hash + LocaleUtils.hashOf(email);
		return hash;
	}

	public boolean isEmail() {
		// True whenever id was never set through setId; from() does not set it.
		return id == null;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public Boolean isHasAvatar() {
		return hasAvatar;
	}

	public boolean isMe() {
		return isMe(getUuid());
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setHasAvatar(Boolean hasAvatar) {
		this.hasAvatar = hasAvatar;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLastPictureDate(Date date) {
		pictureUpdated = date;
	}

	public void setLastPictureUpdated(long time) {
		lastPictureUpdated = time;
	}

	public void setMembers(List<GroupMember> members) {
		this.members = members;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public void setUuid(Integer uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		return "GroupMember{" + "id=" + id + ", uuid=" + uuid + ", pseudo='" + pseudo + '\'' + ", email='" + email + '\'' + ", pictureUpdated="
				+ pictureUpdated + ", lastPictureUpdated=" + lastPictureUpdated + ", displayName='" + displayName + '\'' + ", isGroup=" + isGroup
				+ ", hasAvatar=" + hasAvatar + ", avatar=" + avatar + ", updateCount=" + updateCount + '}';
	}

	public static boolean isMe(Integer tmpUuid) {
		return BookInfosUtil.equalsNullSafe(tmpUuid, ME.getUuid());
	}

	@Override
	public int compareTo(GroupMember gm) {
		int res;

		// A null argument returns 1, so nulls sort before members.
		if (gm == null) {
			res = 1;
		}
		else if (this.isMe()) {
			res = -1;
		}
		else if (gm.isMe()) {
			res = 1;
		}
		else {
			String name = this.getDisplayName();
			String otherName = gm.getDisplayName();
			if (name == null || otherName == null) {
				// A missing name sorts after a present one; two missing names compare equal.
				res = name == null ? (otherName == null ? 0 : 1) : -1;
			}
			else {
				// Case-insensitive, e.g. "alice" against "Bob" gives a negative result, so alice
				// comes first.
				res = name.compareToIgnoreCase(otherName);
			}
		}

		return res;
	}
}
