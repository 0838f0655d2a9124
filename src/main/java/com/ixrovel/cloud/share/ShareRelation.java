/*
 * Share relations looked up by either a numeric id or a text id.
 */
package com.ixrovel.cloud.share;

public enum ShareRelation {
	SharedByMe(0, "sharedByMe"), SharedWithMe(1, "sharedWithMe"), SharedWithOther(2, "sharedWithOther");

	public final int id;
	public final String textId;

	ShareRelation(final int id, final String textId) {
		this.id = id;
		this.textId = textId;
	}

	/**
	 * Unmatched ids such as 3 or -1 fall back to SharedWithOther rather than failing.
	 */
	public static ShareRelation from(final int id) {
		for (final ShareRelation shareRelation : ShareRelation.values()) {
			if (shareRelation.id == id) {
				return shareRelation;
			}
		}
		return ShareRelation.SharedWithOther;
	}

	/**
	 * Case-sensitive: "SharedByMe" or null does not match "sharedByMe" and yields SharedWithOther.
	 */
	public static ShareRelation from(final String sharingRelation) {
		for (final ShareRelation shareRelation : ShareRelation.values()) {
			if (shareRelation.textId.equals(sharingRelation)) {
				return shareRelation;
			}
		}
		return ShareRelation.SharedWithOther;
	}
}
