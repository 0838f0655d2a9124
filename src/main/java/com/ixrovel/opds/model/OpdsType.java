/*
 * Lists OPDS catalogue kinds with numeric ids, with lookup by id or by name and a membership test.
 */
package com.ixrovel.opds.model;

import util.text.TextUtils2;

public enum OpdsType {
	STORE(0),
	CATALOG(1),
	GALLERY(2),
	SUGGESTED_STORE(3),
	PURCHASES(4),
    HOME_GALLERY(5);

    public final int id;

	OpdsType(int id) {
		this.id = id;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static OpdsType from(int id) {
		for (OpdsType type : OpdsType.values()) {
			if (type.id == id)
				return type;
		}
		return null;
	}

	/**
	 * Falls back to CATALOG, not null, when no constant name matches through TextUtils2.areEqual.
	 */
	public static OpdsType fromName(String name) {
		for (OpdsType type : OpdsType.values()) {
			if (TextUtils2.areEqual(type.name(), name))
				return type;
		}
		return CATALOG;
	}

	public boolean in(OpdsType... types) {
		for (OpdsType type : types) {
			if (this == type)
				return true;
		}
		return false;
	}

}
