package com.hw.cookie.dictionary.model;

public enum DictionaryType {
	/**
	 * Dictionary imported by the user
	 */
	USER(0),
	/**
	 * Dictionary directly included in application (resources)
	 */
	EMBEDDED(2),
	/**
	 * Dictionary built dynamically
	 */
	WEB(2),
	/**
	 * System dictionaries installed by other applications
	 */
	APPLICATION(1);

	public final int order;

	private DictionaryType(int order) {
		this.order = order;
	}
}
