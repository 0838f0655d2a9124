package com.seldero.urms.android.api;

import com.seldero.urms.android.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

/** The bookmarks of a book (filled by UrmsNative.getBookmarks). */
public class GetBookmarksResult {

	public void addBookmark(Bookmark value) {
		bookmarks.add( value );
	}

	public List<Bookmark> getBookmarks() {
		return bookmarks;
	}

	private ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
}
