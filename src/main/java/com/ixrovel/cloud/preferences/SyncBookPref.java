/*
 * Parses by exact constant name; null or unknown names yield ALL.
 */
package com.ixrovel.cloud.preferences;

public enum SyncBookPref {
	ALL, SELECTED_BOOKS_ONLY;

	public static SyncBookPref from(final String name) {
		for (final SyncBookPref pref : values()) {
			if (pref.name().equals(name)) {
				return pref;
			}
		}
		return ALL;
	}
}
