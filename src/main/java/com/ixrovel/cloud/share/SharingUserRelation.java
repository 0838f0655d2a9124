/*
 * User relation types with ids 1 and 2.
 */
package com.ixrovel.cloud.share;

public enum SharingUserRelation {

	CONTACT(1), MEMBER(2);

	public final int id;

	private SharingUserRelation(int id) {
		this.id = id;
	}

	/**
	 * Unlike the other lookups here, an unknown id such as 0 throws IllegalArgumentException
	 * instead of returning a default.
	 */
	public static SharingUserRelation from(int value) {
		for (SharingUserRelation type : SharingUserRelation.values()) {
			if (type.id == value) {
				return type;
			}
		}
		throw new IllegalArgumentException("id[" + value + "] is not a valid value");
	}
}
