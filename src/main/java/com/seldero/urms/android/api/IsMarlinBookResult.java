/*
 * Carries the one boolean from the native format check, readable through the public field or the
 * accessor.
 */
package com.seldero.urms.android.api;

public class IsMarlinBookResult {
	public boolean isMarlinBook() {
		return isMarlinBook;
	}
	
	public void setMarlinBook(boolean value) {
		isMarlinBook = value;
	}
		
	public boolean isMarlinBook;
}
