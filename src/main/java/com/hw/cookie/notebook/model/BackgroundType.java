/*
 * Maps background kinds to integer ids, with strict reverse lookup and a presence check.
 */
package com.hw.cookie.notebook.model;

import app.util.StringBuilders;

public enum BackgroundType {
	NONE(0), IMAGE(1);

	public final int id;
	public static BackgroundType fromId(int id) {
		for (BackgroundType backgrounType : values()) {
			if (backgrounType.id == id) {
				return backgrounType;
			}
		}

		// An unmatched id, such as 2, throws rather than falling back to NONE.
		throw new IllegalArgumentException(StringBuilders.build("id[", id, "] is not a valid value"));
	}

	private BackgroundType(int id) {
		this.id = id;
	}

	/**
	 * Every value except NONE counts, so IMAGE returns true.
	 */
	public boolean hasBackground(){
		return this!=NONE;
	}
}
