/*
 * Four service kinds, each carrying a fixed numeric id.
 */
package com.ixrovel.bookari;

public enum BookariServiceCategory {
	CATALOG(1), DRM(2), STORE(3), APP(4);

	public final int id;

	BookariServiceCategory(final int id) {
		this.id = id;
	}
}
