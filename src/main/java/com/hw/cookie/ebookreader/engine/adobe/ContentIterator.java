package com.hw.cookie.ebookreader.engine.adobe;

import com.hw.cookie.ebookreader.engine.bitmap.BitmapContentIterator;
import com.hw.cookie.ebookreader.model.SearchResult;

import java.util.List;

/**
 * The RMSDK's content iterator: walks the text of an open document from a position, word by word.
 * Made and driven by the native library ({@link AdobeReader#nativeGetContentIterator}).
 */
public final class ContentIterator extends BitmapContentIterator {

	/** The native iterator. */
	public long handle;

	@Override
	public native void release();

	@Override
	public native void next(int y, int indexOffset);

	@Override
	public native void previous(int y, int indexOffset);

	@Override
	public native String next(int indexOffset);

	@Override
	public native String previous(int indexOffset);

	@Override
	public native List<SearchResult> getCurrentPageSentences();

	@Override
	public native String getCurrentPosition();

	@Override
	public native String getCurrentPositionAsCfi();
}
