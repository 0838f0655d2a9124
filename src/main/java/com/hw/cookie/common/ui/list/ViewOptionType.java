/*
 * Lists view layouts, each carrying a fixed order value and a column and line count for laying out
 * items.
 */
package com.hw.cookie.common.ui.list;

/**
 * 
 * Type of view
 * 
 */
public enum ViewOptionType {

	/**
	 * Arguments are order, columns, lines, so SMALL_THUMBNAIL gives a 4 by 4 grid.
	 */
	DETAILS(0, 2, 3), LIST(1, 1, 7), SMALL_THUMBNAIL(2, 4, 4), MEDIUM_THUMBNAIL(
			3, 3, 3), BIG_THUMBNAIL(4, 2, 2), BY_BOOK(5, 1, 5);

	private int order;

	private int columns;

	private int lines;

	// private constructor
	private ViewOptionType(int order, int col, int lines) {
		this.order = order;
		this.columns = col;
		this.lines = lines;
	}

	public int getColumns() {
		return this.columns;
	}

	public int getLines() {
		return lines;
	}

	public int getOrder() {
		return this.order;
	}
}
