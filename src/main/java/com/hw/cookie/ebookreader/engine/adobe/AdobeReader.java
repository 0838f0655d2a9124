package com.hw.cookie.ebookreader.engine.adobe;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.files.Logger2;
import app.files.RectangleFilterPredicate;
import app.eula.MathUtils;
import app.metadata.model.MetadataItem;
import app.reader.search.AbstractBookReader;
import app.model2.NormalizedBox;
import app.model2.PageTile;
import app.model2.ReaderCss;
import app.model2.TocEntry;
import common.AnnotationFactory;
import util.text.TextUtils2;
import logging.core.AppLogger;

import com.google.common.collect.Collections2;
import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.engine.NativeTocItem;
import com.hw.cookie.ebookreader.engine.bitmap.BitmapContentIterator;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.LinkInfo;
import com.hw.cookie.ebookreader.model.RenderMode;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.hw.jpaper.util.PPoint;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * {@link BookReader} based on Adobe's RMSDK.
 */
public final class AdobeReader extends AbstractBookReader implements NativeTocItem.Host {

	public int displayWidth;

	public int displayHeight;

	public String resourcePath;

	public String fontPath;

	public long handle;

	public int fontSize;

	public NativeTocItem tocRoot;

	public Boolean reflowable;

	public Boolean hasFont;

	public int pageCount;

	public int columnCount;

	public PRectangle[] pageMarkedAreas;

	public boolean hasViewport;

	public String rejectedText;

	public String rejectedPosition;

	public Pattern whitespacePattern = Pattern.compile("[\u2002\u3000\r\u0085\u200A\u2005\u2000\u2029\u000B\u2008\u2003\u205F\u1680\t \u2006\u2001\u202F\u00A0\f\u2009\u2004\u2028\n\u2007]");

	public double cachedPageNumber = -1;

	public boolean textSelectable = true;

	public boolean annotationsVisible = true;

	/** True when the iterator's text is only a line or paragraph break (the end of a text fragment). */
	public static boolean isFragmentBreak(String text) {
		return text.length() > 0 && text.replace("\r", "").replace("\n", "").replace("\u2028", "").replace("\u2029", "").isEmpty();
	}

	// ---- AbstractBookReader: the engine's calls under the names the reader uses ----

	/** RMSDK gives the text through its content iterator (findSearchResult), not page by page. */
	@Override
	public boolean isTextAvailable() {
		return false;
	}

	/** The page index of a position. */
	@Override
	public double parsePosition(String position) {
		return nativeGetPageNumberForPosition(handle, position);
	}

	/** Starts the document's text reading afresh (drops the text held back by the last iteration). */
	@Override
	public void initDocument() {
		cachedPageNumber = -1;
		clearRejectedText();
	}

	/** Ends a text reading: drops the text held back by the last iteration. */
	@Override
	public void releaseDocument() {
		clearRejectedText();
	}

	@Override
	public String getCurrentPageText() {
		return getPageStartPosition();
	}

	@Override
	public String getCurrentPositionId() {
		return getPageEndPosition();
	}

	@Override
	public SearchResult createSearchResult(String text, String startPosition, String endPosition, boolean caseSensitive) {
		return search(text, startPosition, endPosition, caseSensitive);
	}

	@Override
	public Bitmap renderBitmap(PageTile pageTile, Float scale, RenderMode mode) {
		return renderPage(pageTile, scale, mode);
	}

	@Override
	public List<DisplayElement> getDisplayElements(PageTile tile) {
		return getVisibleImages(tile);
	}

	@Override
	public String fetchTextBetween(String startPosition, String endPosition) {
		return getTextFromPositions(startPosition, endPosition);
	}

	/** True when both positions are on the same page. */
	@Override
	public boolean containsText(String position1, String position2) {
		return isSamePage(position1, position2);
	}

	/** The position under a point of the tile. */
	@Override
	public String renderTileContent(PageTile tile, PPoint pagePoint, boolean snap) {
		return getPositionFor(tile, pagePoint, snap);
	}

	@Override
	public void setTextSelectable(boolean selectable) {
		this.textSelectable = selectable;
	}

	@Override
	public boolean isTextSelectable() {
		return this.textSelectable;
	}

	@Override
	public void setAnnotationsVisible(boolean visible) {
		this.annotationsVisible = visible;
	}

	/** True when the location is on the current page. */
	@Override
	public boolean isLocationValid(String location) {
		return isPositionOnCurrentPage(location);
	}

	@Override
	public void gotoAnnotation(Annotation annotation) {
		AppLogger.log.debug("gotoAnnotation: " + (annotation == null ? null : annotation.startPosition));
		if (annotation == null) return;
		String startPosition = annotation.startPosition;
		if (startPosition != null && startPosition.length() != 0) {
			gotoLocation(annotation.startPosition);
		}
	}

	@Override
	public String getPageEndPosition() {
		return nativeGetPageEndPosition(handle);
	}

	@Override
	public void gotoFirstPage() {
		enforceReaderThread();
		cachedPageNumber = -1;
		nativeGotoFirstPage(handle);
	}

	@Override
	public String getPageStartPosition() {
		return nativeGetPageStartPosition(handle);
	}

	@Override
	public synchronized boolean goToLocation(String location) {
		Logger2 logger = new Logger2("AdobeReader", "gotoLocation");

		enforceReaderThread();
		logger.mark("checkThread");

		if (location != null && Annotation.detectReaderSdk(location) == ReaderSDK.RMSDK) {
			cachedPageNumber = -1;
			logger.mark("invalidatePageNumber");
			nativeGotoBookmark(handle, location);
			logger.mark("nativeGotoBookmark");
			return true;
		} else {
			AppLogger.log.warn("Can't go to a null location");
			return false;
		}
	}

	@Override
	public boolean goToNextPage() {
		enforceReaderThread();
		cachedPageNumber = -1;
		return nativeGotoNextPage(handle);
	}

	@Override
	public String getPositionFor(PageTile tile, PPoint p, boolean snap) {
		String location = nativeGetPositionFor(handle, p.x, p.y);
		if (location == null && snap) {
			// Probe the neighbourhood of the point, alternating left and right
			for (int delta = 0; delta < 5; delta++) {
				int deltaX = (int) (Math.pow(-1, delta % 2) * ((delta + 1) / 2));
				for (int deltaY = 0; deltaY < 5; deltaY++) {
					location = nativeGetPositionFor(handle, p.x + deltaX * 20, p.y + deltaY * 20);
					if (location != null) break;
				}
				if (location != null) break;
			}
		}

		return location;
	}

	@Override
	public void goToPage(double pageNumber) {
		enforceReaderThread();
		cachedPageNumber = -1;
		nativeGotoPage(handle, (int) pageNumber);
	}

	@Override
	public boolean goToPreviousPage() {
		enforceReaderThread();
		cachedPageNumber = -1;
		return nativeGotoPreviousPage(handle);
	}

	@Override
	public String getTextFromPositions(String start, String end) {
		String retrievedText = nativeGetTextFromPositions(handle, start, end);
		return retrievedText;
	}

	@Override
	public boolean hasCss() {
		return nativeHasCSS(handle);
	}

	@Override
	public List<DisplayElement> getVisibleImages(PageTile tile) {
		if (isFixedLayout()) return Collections.emptyList();

		List<DisplayElement> images = nativeGetVisibleImages(handle, null);
		ReaderCss margins = getMargins();
		if (margins == null) return images;

		int marginX = margins.marginHorizontal;
		int marginY = margins.marginVertical;
		int pageWidth = tile.getWidth() - (columnCount * 2 * marginX);
		for (DisplayElement displayElement : images) {
			PRectangle box = displayElement.box;
			int x = box.x;
			int x2 = box.getRight();
			int y = box.y + marginY;
			int y2 = box.getBottom() + marginY;
			box.y = y;
			box.height = y2 - y;

			x += marginX;
			x2 += marginX;
			if (columnCount == 2) {
				if (x > pageWidth / 2) x += 2 * marginX;
				if (x2 > pageWidth / 2) x2 += 2 * marginX;
			}
			box.x = x;
			box.width = x2 - x;
		}
		return images;

	}

	@Override
	public boolean hasNavigationTable(BookReader.NavigationTableType type) {
		if (type == BookReader.NavigationTableType.TOC) {
			return nativeHasTOC(handle);
		}
		return false;
	}

	public Permissions getPermissions(Permissions.Type permissionType) {
		return nativeGetPermissions(handle, null, permissionType.id);
	}

	@Override
	public boolean isPositionOnCurrentPage(String location) {
		return this.comparePositions(location, getPageEndPosition()) < 0 && this.comparePositions(getPageStartPosition(), location) <= 0;
	}

	@Override
	public boolean isReflowable() {
		if (reflowable == null) {
			reflowable = nativeHasReflow(handle);
		}
		return reflowable;
	}

	@Override
	public boolean isFixedLayout() {
		return !usesFontLayout();
	}

	@Override
	public boolean isAnnotationOnCurrentPage(Annotation annotation) {
		int fromPage = (int) annotation.pageNumber;
		int toPage = (int) getPageNumber();
		if (fromPage < toPage - 5 || fromPage > toPage + 5) return false;

		if (isFixedLayout() && !isReflowEnabled()) {
			return toPage == fromPage;
		}
		String from = annotation.startPosition;
		String to = (annotation.endPosition == null ? from : annotation.endPosition);
		return this.comparePositions(from, getPageEndPosition()) < 0 && this.comparePositions(getPageStartPosition(), to) <= 0;
	}

	@Override
	public boolean isClosed() {
		return handle == 0;
	}

	@Override
	public Bitmap renderPage(PageTile tile, Float scale, RenderMode rm) {
		enforceReaderThread();
		System.currentTimeMillis();
		preparePage(tile);
		getMargins();
		if (getMargins() != null && scale == null) {
			int marginX = getMargins().marginHorizontal;
			throw null;
		}
		throw null;
	}

	@Override
	public boolean isNextPagePossible() {
		return nativeIsNextPagePossible(handle);
	}

	@Override
	public SearchResult search(String searchString, String startPosition, String endPosition, boolean caseSensitive) {
		return nativeSearch(handle, null, searchString, startPosition, endPosition, caseSensitive);
	}

	@Override
	public boolean hasPermission(Permissions.Type permissionType) {
		return nativeGetPermissions(handle, null, permissionType.id).isAllowed(permissionType);
	}

	@Override
	public void setRenderEnabled(boolean value) {
		nativeSetRenderEnabled(handle, value);
	}

	@Override
	public boolean isPreviousPagePossible() {
		return nativeIsPreviousPagePossible(handle);
	}

	@Override
	public void setSearchEnabled(boolean value) {
		nativeSetSearchEnabled(handle, value);
	}

	@Override
	public Bitmap render(PageTile tile, RenderMode rm) {
		return renderPage(tile, null, rm);
	}

	@Override
	public int performAction(PageTile t, int x, int y) {
		enforceReaderThread();
		cachedPageNumber = -1;

		final PageTile tile = t;
		PPoint p = toPoint(tile, x, y);

		if (usesFontLayout() && getMargins() != null) {

			int marginX = getMargins().marginHorizontal;
			int correctMarginX = columnCount == 2 && x > tile.pageWidth / 2 ? 3 * getMargins().marginHorizontal : marginX;
			int correctMarginY = getMargins().marginVertical;

			p.x += -correctMarginX;
			p.y += -correctMarginY;
		}
		int res = nativePerformAction(handle, p.x, p.y);
		if (res == 0 && isFixedLayout()) {
			res = 0;
		}
		return res;
	}

	@NonNull
	@Override
	public BookReader.OpenMode onDocumentOpened() {
		cachedPageNumber = -1;
		pageCount = -1;
		hasFont = null;
		reflowable = null;
		final BookReader.OpenMode openMode = getOpenMode();

		if (isFixedLayout()) {
			pageMarkedAreas = new PRectangle[getPageCount()];
			pageRectangles = new PRectangle[getPageCount()];
		}
		nativeSetRenderEnabled(handle, true);
		return openMode;
	}

	@Override
	public void close() {
		pageMarkedAreas = null;
		pageRectangles = null;

		if (isDocumentOpen()) {
			resourcePath = null;
			fontPath = null;
			nativeCloseDocument(handle);

			handle = 0L;
		}

		super.close();

		tocRoot = null;
	}

	@Override
	public boolean setCss(ReaderCss margins, String name) {
		enforceReaderThread();
		super.setCss(margins, name);
		if (!nativeSetCSS(handle, name)) {
			AppLogger.log.debug("--- CSS was not reloaded, reopening the document...");
			Logger2 logger = new Logger2("AdobeReader", "--- CSS reloading doc");
			open(bookPath, BookReader.OpenMode.COMPLETE);
			logger.mark("--- CSS reload finished");
			logger.finish();
		}


		if (isDocumentOpen()) {
			nativeSetMargins(handle, margins.marginVertical, margins.marginHorizontal, margins.marginVertical, margins.marginHorizontal);
		}
		return true;
	}

	@Override
	public Permissions getAllPermissions() {
		return nativeGetPermissions(handle, null, Permissions.Type.ALL);
	}

	@Override
	public void consume(Permissions.Type permissionType) {
		nativeConsume(handle, permissionType.id);
	}

	@Override
	public void setColumnCount(int columnCount) {
		enforceReaderThread();
		this.columnCount = columnCount;

		AppLogger.log.debug("setColumnCount: " + columnCount);

		nativeSetColumnCount(handle, columnCount);
	}

	@Override
	public Bookmark createBookmark() {
		final Bookmark rootLocation = nativeCreateBookmark(handle, null);
		return rootLocation == null ? Bookmark.EMPTY_BOOKMARK : rootLocation;
	}

	@Override
	public void setFontSize(int newFontSize, int defaultFontSize) {
		enforceReaderThread();
		if (displayOptions != null) {
			displayOptions.fontSize = newFontSize;
		}
		fontSize = newFontSize;
		nativeSetDefaultFontSize(handle, fontSize);
	}

	@Override
	public BookReader.OpenMode open(@NonNull String filePath, BookReader.OpenMode mode) {
		String savedFontPath = fontPath;
		String savedResourcePath = resourcePath;
		close();
		fontPath = savedFontPath;
		resourcePath = savedResourcePath;

		handle = nativeOpenDocument(filePath, mode.getId(), fontPath, resourcePath);
		final BookReader.OpenMode openMode = onDocumentOpened();
		return openMode;
	}

	@Override
	public void setDisplayAttributes(int width, int height, int dpi) {
		enforceReaderThread();
		displayWidth = width;
		displayHeight = height;
		nativeSetDisplayAttr(handle, width, height, dpi);
	}

	@Override
	@NonNull
	public List<String> getErrorMessagesAndFlush() {
		return isDocumentOpen() ? nativeGetAllDocumentErrorStringsAndFlush(handle, null) : new ArrayList<String>();
	}

	@Override
	public void setFontPath(String newFontPath) {
		this.fontPath = newFontPath;
	}

	@Override
	public List<RmsdkErrorType> getErrorTypesAndFlush() {
		List<RmsdkErrorType> result = new ArrayList<RmsdkErrorType>();

		if (isDocumentOpen()) {
			int[] errorIds = nativeGetAllDocumentErrorIdsAndFlush(handle, null);
			if (errorIds != null) {
				for (int errorId : errorIds) {
					RmsdkErrorType errorType = RmsdkErrorType.getErrorTypeById(errorId);
					if (errorType != null) {
						result.add(errorType);
					}
				}
			}
		}

		return result;
	}

	@Override
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public ReaderCss getMargins() {
		return isFixedLayout() && !isReflowEnabled() ? null : css;
	}

	@Override
	public PRectangle getBlockDimensions(PageTile tile, int x, int y) {
		PPoint point = toPoint(tile, x, y);
		PRectangle blockDimensions = nativeGetBlockDimensions(handle, null, point.x, point.y);
		if (blockDimensions == null) return null;
		blockDimensions.x += x - point.x;
		blockDimensions.y += y - point.y;
		return blockDimensions;
	}

	@Override
	public void setReflow(boolean reflow) {
		enforceReaderThread();
		if (displayOptions != null) {
			displayOptions.reflow = reflow;
		}

		nativeSetReflow(handle, reflow);
		hasFont = null;
	}

	public final boolean isDocumentOpen() {
		return handle != 0L;
	}

	@Override
	public void fillBookInfos(BookInfos mInfos) {
		String _title = nativeGetMetadata(handle, "DC.title", 0);
		mInfos.setTitle(_title == null || _title.length() == 0 ? null : _title);


		String s;
		ArrayList<String> descriptions = new ArrayList<String>();
		int i = 0;
		do {
			s = nativeGetMetadata(handle, "DC.description", i++);
			if (s != null) {
				descriptions.add(s);
			}
		} while (s != null);

		// Descriptions are joined with line breaks
		String _summary;
		if (descriptions.size() > 0) {
			Iterator<String> iterator = descriptions.iterator();
			boolean hasNext = iterator != null && iterator.hasNext();
			if (hasNext) {
				String first = iterator.next();
				if (iterator.hasNext()) {
					StringBuilder builder = new StringBuilder(256);
					if (first != null) {
						builder.append(first);
					}
					while (iterator.hasNext()) {
						builder.append('\n');
						String next = iterator.next();
						if (next != null) {
							builder.append(next);
						}
					}
					_summary = builder.toString();
				} else {
					_summary = first != null ? first.toString() : "";
				}
			} else {
				_summary = "";
			}
		} else {
			_summary = null;
		}
		mInfos.setSummary(_summary);

		AdobeDRM.ensureInitialized();
		mInfos.expirable = AdobeDRM.nativeGetLastIsReturnable();
		AdobeDRM.ensureInitialized();
		mInfos.fileTitle = AdobeDRM.nativeGetLastFulfilmentID();

		String property2;
		ArrayList<MetadataItem> items;
		for (TypeMetadata id : TypeMetadata.values()) {
			items = new ArrayList<MetadataItem>();
			// Metadata key read for each TypeMetadata ordinal
			switch (id.ordinal()) {
				case 0:
					property2 = "DC.creator";
					break;
				case 1:
					property2 = "DC.publisher";
					break;
				case 2:
					property2 = "DC.subject";
					break;
				case 5:
					property2 = "calibre:series";
					break;
				case 6:
					property2 = "calibre:series_index";
					break;
				case 8:
					property2 = "DC.language";
					break;
				default:
					property2 = null;
			}
			if (property2 != null) {
				String metadata = "";
				int index = 0;
				while (metadata != null) {
					metadata = nativeGetMetadata(handle, property2, index);
					if (TextUtils2.isNotEmpty(metadata)) {
						final MetadataItem infos = MetadataItem.create(id, metadata);
						if (infos != null) {
							items.add(infos);
						}
					}
					index++;
				}
			}

			for (MetadataItem item : items) {
				mInfos.addMetadataEntry(item);
			}
		}
		mInfos.sourceName = getIsbn();
		Permissions.Type displayType = Permissions.Type.DISPLAY;
		mInfos.expirationDate = getPermissions(displayType).getUntilDate(displayType);
		mInfos.pageCount = getPageCount();
	}

	@Override
	public BookInfos readBookInfos(String filepath) {
		if (filepath.equals(bookPath)) {
			return getBookInfos();
		}
		BookInfos mInfos;
		if (openIfNeeded(filepath, BookReader.OpenMode.PARTIAL).atLeast(BookReader.OpenMode.PARTIAL)) {
			mInfos = getBookInfos();
		} else {
			mInfos = new BookInfos();
			mInfos.setFilePath(filepath);
			mInfos.drmError = getError();
		}
		close();
		return mInfos;
	}

	@Override
	public void preparePage(PageTile tile) {
		enforceReaderThread();

		final ReaderCss margins = getMargins();

		final int pageWidth = tile.pageWidth;
		final int pageHeight = tile.pageHeight;

		enforceReaderThread();
		displayWidth = pageWidth;
		displayHeight = pageHeight;
		nativeSetDisplayAttr(handle, pageWidth, pageHeight, 32);

		if (tile.isCropped()) {
			int left = tile.left;
			int top = tile.top;
			int right = tile.right;
			int bottom = tile.bottom;

			if (margins != null) {
				final int marginVertical = margins.marginVertical;
				final int marginHorizontal = margins.marginHorizontal;
				top -= marginVertical;
				bottom -= marginVertical;

				if (columnCount == 2 && left > pageWidth / 2) {
					left -= 3 * marginHorizontal;
				} else {
					left -= marginHorizontal;
				}

				if (columnCount == 2 && right > pageWidth / 2) {
					right -= 3 * marginHorizontal;
				} else {
					right -= marginHorizontal;
				}
			}

			nativeSetViewport(handle, left, top, right, bottom);
		} else {
			nativeSetViewport(handle, -1, -1, -1, -1);
		}

		hasViewport = tile.isCropped();
	}

	@Override
	public int getFontSize() {
		return fontSize;
	}

	@Override
	public boolean isSamePage(String location1, String location2) {
		return location1.substring(0, location1.indexOf('#')).equals(location2.substring(0, location2.indexOf('#')));
	}

	@Override
	public String getCurrentLocation() {
		return createBookmark().startPosition;
	}

	@Override
	public void disableSearch() {
		nativeSetSearchEnabled(handle, false);
	}

	@Override
	public int getDisplayHeight() {
		return displayHeight;
	}

	@Override
	public int getDisplayWidth() {
		return displayWidth;
	}

	@Override
	public void clearRejectedText() {
		rejectedText = null;
		rejectedPosition = null;
	}

	@Override
	@NonNull
	public RmsdkErrorType getError() {
		return isDocumentOpen() ? RmsdkErrorType.getErrorTypeById(nativeGetError(handle)) : RmsdkErrorType.ERROR_UNKNOWN;
	}

	@Override
	public int comparePositions(String position1, String position2) {
		if (TextUtils2.isEmpty(position1)) {
			return 1;
		} else if (TextUtils2.isEmpty(position2)) {
			return -1;
		}
		return nativeComparePositions(handle, position1, position2);
	}

	@Override
	public String getExternalLink() {
		return nativeGetExternalLink(handle);
	}

	@Override
	public List<NormalizedBox> getHighlightSegments(Highlight highlight) {
		if (highlight.getReaderSdk() == ReaderSDK.RMSDK && isFixedLayout() && !isReflowEnabled()) {
			PageTile tile = AnnotationFactory.createTile(getPageRectangle(), 10000, 200000);
			preparePage(tile);
			String startPosition = highlight.startPosition;
			String endPosition = highlight.endPosition;

			int maxSize = tile.getThumbnailSize();

			List<PRectangle> boxes = nativeGetHighlightBoxesFor(handle, startPosition, endPosition, null);
			List<PRectangle> _boxes = MathUtils.DialogHelper.scaleBoxes(boxes, maxSize);

			ArrayList<NormalizedBox> normalizedBoxes = new ArrayList<NormalizedBox>();
			for (PRectangle rectangle : _boxes) {
				NormalizedBox rrf = new NormalizedBox();
				rrf.normalize(tile.pageWidth, tile.pageHeight, rectangle);
				normalizedBoxes.add(rrf);
			}
			return normalizedBoxes;
		}
		return Collections.emptyList();
	}

	@Override
	public double getCurrentPageNumber() {
		if (cachedPageNumber == -1) {
			if (!isPreviousPagePossible()) cachedPageNumber = 0;
			else if (!isNextPagePossible()) cachedPageNumber = getPageCount() - 1;
			else cachedPageNumber = nativeGetCurrentPageNumber(handle);
		}
		return cachedPageNumber;
	}

	@Override
	public List<PRectangle> getSearchRects(PageTile sourceTile, String start, String end) {
		if (start == null || end == null) return new ArrayList<PRectangle>();

		boolean swap = comparePositions(start, end) > 0;
		if (swap) {
			String temp = start;
			start = end;
			end = temp;
		}

		preparePage(sourceTile);

		if (end.endsWith(":0)")) {
			ContentIterator iterator = nativeGetContentIterator(handle, null, end);

			iterator.previous(0);
			String newEnd = iterator.getCurrentPosition();

			iterator.next(0);
			String newEndText = iterator.getCurrentPosition();

			String extract = getTextFromPositions(newEnd, newEndText);

			if (extract == null || "".equals(extract)) {
				end = newEndText.endsWith(":0)") ? newEnd : newEndText;
			}
			iterator.release();
		}

		Collection<PRectangle> searchRects = collectBoxes(start, end);

		if (isFixedLayout() && !isReflowEnabled()) {
			if (searchRects == null) {
				searchRects = new ArrayList<PRectangle>();
			} else {
				searchRects = Collections2.filter(searchRects, RectangleFilterPredicate.INSTANCE);
			}
		}

		if (searchRects == null) {
			AppLogger.log.error("MRA-751 >>> ---------- BOXES ARE NULL ! ");
		}

		return MathUtils.DialogHelper.scaleBoxes(searchRects, sourceTile.getThumbnailSize());
	}

	@Override
	public String getIsbn() {
		String isbn = nativeGetIsbn(handle);
		String result = "";
		if (isbn != null) {
			String lowerCaseIsbn = isbn.toLowerCase();
			// Strips spaces, dashes and the URN prefix
			result = MathUtils.DialogHelper.replace(
					MathUtils.DialogHelper.replace(
							MathUtils.DialogHelper.replace(lowerCaseIsbn, " ", "", false, 4),
							"-", "", false, 4),
					"urn:isbn:", "", false, 4);
		}
		return result;
	}

	@Override
	public BitmapContentIterator createContentIterator(String startPosition) {
		return nativeGetContentIterator(handle, null, startPosition);
	}

	@Override
	public ReaderSDK getReaderSdk() {
		return ReaderSDK.RMSDK;
	}

	@Override
	public double getDisplayPageNumber(String position) {

		AppLogger.log.debug("MRA-751 >>> getDisplayPageNumber, position: " + position);
		double pageNumber = nativeGetPageNumberForPosition(handle, position);
		AppLogger.log.debug("MRA-751 >>>#    --> internalPageNumber: " + pageNumber);

		return pageNumber;
	}

	@Override
	public PRectangle getPageMarkedArea() {
		int pageIndex = (int) getCurrentPageNumber();
		if (pageMarkedAreas[pageIndex] == null) {
			PRectangle area = nativeGetMarkedArea(handle, null);
			PRectangle _area = getPageRectangle();
			int padding = Math.min(_area.width, _area.height) / 100;

			PRectangle finalArea = new PRectangle();
			MathUtils.DialogHelper.intersect(area, _area, finalArea);

			if (finalArea.x > _area.getRight() || finalArea.y > _area.getBottom()) {
				finalArea.set(0, 0, 1, 1);
			} else {

				finalArea.width = Math.max(1, finalArea.width);
				finalArea.height = Math.max(1, finalArea.height);
				int pageWidth = _area.width;
				int pageHeight = _area.height;

				// Pads the area, without going past the page borders
				int dx = Math.min(padding, finalArea.x);
				int dx2 = Math.min(padding, pageWidth - (finalArea.x + finalArea.width));
				int dy = Math.min(padding, finalArea.y);
				int dy2 = Math.min(padding, pageHeight - (finalArea.y + finalArea.height));

				finalArea.width += dx;
				finalArea.x -= dx;
				finalArea.width += dx2;

				finalArea.height += dy;
				finalArea.y -= dy;
				finalArea.height += dy2;

			}

			pageMarkedAreas[pageIndex] = finalArea;
		}
		return pageMarkedAreas[pageIndex];
	}

	@Override
	public BookReader.OpenMode getOpenMode() {
		if (isDocumentOpen()) {
			int openModeId = nativeGetOpenMode(handle);
			for (BookReader.OpenMode mode : BookReader.OpenMode.values()) {
				if (mode.getId() == openModeId) {
					return mode;
				}
			}
		}
		return BookReader.OpenMode.CLOSED;
	}

	@Override
	public int getLinkCount() {
		return nativeGetLinkCount(handle);
	}

	@Override
	public List<LinkInfo> getPageLinks(PageTile tile2, int width, int height, RenderMode rm) {

		boolean needsRelayout = (isFixedLayout() && !isReflowEnabled());

		int pageWidth = tile2.pageWidth;
		int pageHeight = tile2.pageHeight;

		if (needsRelayout) {
			boolean hadViewport = hasViewport;
			tile2 = new PageTile(pageWidth, pageHeight);
			preparePage(tile2);

			if (hadViewport) {
				hasViewport = false;
				renderPage(tile2, null, rm);
			}
		}

		List<LinkInfo> linkInfos = nativeGetLinkInfos(handle, width, height, null);
		for (LinkInfo linkInfo : linkInfos) {
			AppLogger.log.debug("linkInfo: " + linkInfo);
		}
		return linkInfos;
	}

	@Override
	public List<TocEntry> getNavigationEntries(BookReader.NavigationTableType type) {
		if (type == BookReader.NavigationTableType.TOC) {
			if (tocRoot == null) {
				tocRoot = new NativeTocItem("", "", this, null, 0);
				nativeGetRootTocItems(handle, tocRoot);
				// A single top-level entry is skipped
				if (tocRoot.getChildCount() == 1) {
					tocRoot = (NativeTocItem) tocRoot.getChildren().get(0);
					tocRoot.setParent(null);
				}
			}
			return tocRoot.getChildren();
		}
		return super.getNavigationEntries(type);
	}

	@Override
	public PRectangle getPageSize(int pageNumber) {
		return nativeGetNaturalSize(handle, null);
	}

	@Override
	public int getPageCount() {
		if (pageCount <= 0) {
			pageCount = nativeGetTotalPages(handle);
			if (pageCount <= 0) {
				pageCount = 1;
			}
		}
		return pageCount;
	}

	@Override
	public List<SearchResult> searchPage(String sPosition, PageTile pageTile) {
		if (!isFixedLayout()) {
			throw new UnsupportedOperationException("This method shoule NEVER be called on non-PDF documents!");
		}

		gotoLocation(sPosition);
		preparePage(pageTile);

		String contentStartPos;
		if (isReflowEnabled()) {
			contentStartPos = getPageStartPosition();
		} else {
			contentStartPos = nativeGetPositionFor(handle, pageTile.left, pageTile.top);
			String rightStartPos = nativeGetPositionFor(handle, pageTile.right, pageTile.top);
			List<PRectangle> boxes = collectBoxes(contentStartPos, rightStartPos);
			if (boxes != null) {
				for (PRectangle contentTile : boxes) {
					if (contentTile.getBottom() < pageTile.top) {
						contentStartPos = rightStartPos;
						break;
					}
				}
			}
		}

		String contentEndPos;
		if (isReflowEnabled()) {
			contentEndPos = getPageEndPosition();
		} else {
			contentEndPos = nativeGetPositionFor(handle, pageTile.left, pageTile.bottom);
			String rightEndPos = nativeGetPositionFor(handle, pageTile.right, pageTile.bottom);
			List<PRectangle> boxes = collectBoxes(contentEndPos, rightEndPos);
			boolean belowPage = false;
			if (boxes != null) {
				for (PRectangle contentTile : boxes) {
					if (contentTile.y > pageTile.bottom) {
						belowPage = true;
						break;
					}
				}
			}
			if (!belowPage) {
				contentEndPos = rightEndPos;
			}
		}

		String text = getTextFromPositions(contentStartPos, contentEndPos);
		if (isReflowEnabled() && TextUtils2.areEqual(sPosition, getPageEndPosition())) {
			gotoNextPage();
			contentStartPos = getPageStartPosition();
			text = getPageText();
		}

		SearchResult searchResult = new SearchResult(text, 0, contentStartPos, getPageEndPosition());

		return Collections.singletonList(searchResult);
	}

	@Override
	public SearchResult findSearchResult(BitmapContentIterator pageContentList, String endLocation) {
		final String start = pageContentList.getCurrentPosition();

		if (isFixedLayout()) {
			gotoLocation(start);

			String textPos = getPageText();

			if (isReflowEnabled() && TextUtils2.areEqual(start, endLocation)) {
				gotoNextPage();
				textPos = getPageText();
			}
			SearchResult _result = new SearchResult(textPos, 0, getPageStartPosition(), endLocation);
			return _result;
		}

		if (comparePositions(pageContentList.getCurrentPosition(), endLocation) >= 0) {
			return null;
		}

		StringBuilder fragment = new StringBuilder();
		String fragmentStartLocation = pageContentList.getCurrentPositionAsCfi();
		String fragmentEndLocationAsCfi = null;

		String prevCfi = null;
		String prevWord = null;
		while (true) {
			String curCfi;
			String text;
			boolean sameFile;
			// Position of the previous word; unknown when the word comes from the rejected text
			String lastCfi = null;
			if (rejectedText != null) {
				AppLogger.log.debug("--- Using REJECTED TEXT: |" + rejectedText + "| AT POSITION: " + rejectedPosition);
				text = rejectedText;
				curCfi = rejectedPosition;

				rejectedText = null;
				rejectedPosition = null;
				sameFile = true;
				fragmentStartLocation = curCfi;
			} else {
				String curPosition = pageContentList.getCurrentPosition();
				curCfi = pageContentList.getCurrentPositionAsCfi();
				text = pageContentList.next(19);
				String nextPosition = pageContentList.getCurrentPosition();

				String pagePath1 = curPosition.substring(0, curPosition.indexOf('#'));
				String pagePath2 = nextPosition.substring(0, nextPosition.indexOf('#'));

				sameFile = pagePath1.equals(pagePath2);

				if (!sameFile) {
					AppLogger.log.debug("--- NOT IN SAME SPINE ITEM: " + pagePath1 + " vs " + pagePath2 + " --> Must STOP !");
				}
				lastCfi = prevCfi;
			}

			boolean hasMore = text != null && !isFragmentBreak(text);

			if (usesFontLayout() && (!sameFile || comparePositions(curCfi, endLocation) > 0 || TextUtils2.isBlank(text))) {
				if (TextUtils2.isNotEmpty(text)) {
					rejectedText = text;
					rejectedPosition = curCfi;

					AppLogger.log.debug("--- REJECTING TEXT: |" + text + "|" + text.length() + " chars, pos: " + pageContentList.getCurrentPositionAsCfi() + " - "
						+ pageContentList.getCurrentPositionAsCfi() + ", sameFile: " + sameFile);
				}
				hasMore = false;
				prevCfi = lastCfi;
			} else {
				StringBuilder hex = new StringBuilder();
				for (int index = 0; index < text.length(); index++) {
					hex.append("\\u" + Integer.toHexString(text.charAt(index) | 0x10000).substring(1));
				}
				AppLogger.log.debug("--- text: |" + text + "| - Hex: " + hex);

				// Compares the CFI paths of the previous and the current word
				boolean sameNode;
				if (lastCfi != null) {
					String prevNode = lastCfi.replaceAll("\\[[^\\]]*\\]", "");
					String curNode = curCfi.replaceAll("\\[[^\\]]*\\]", "");
					lastCfi.equals(prevNode);
					curCfi.equals(curNode);
					prevNode = prevNode.substring(0, prevNode.length() - 1);
					curNode = curNode.substring(0, curNode.length() - 1);
					int prevOffsetIndex = prevNode.lastIndexOf(':');
					int curOffsetIndex = curNode.lastIndexOf(':');
					if (prevOffsetIndex != -1) {
						prevNode = prevNode.substring(0, prevOffsetIndex);
					}
					if (curOffsetIndex != -1) {
						curNode = curNode.substring(0, curOffsetIndex);
					}
					if (!prevNode.equals(curNode)) {
						String commonPath = TextUtils2.getCommonPrefix(new String[]{prevNode, curNode});
						if (commonPath != null && !commonPath.equals(prevNode) && !commonPath.equals(curNode)
								&& Character.isDigit(commonPath.charAt(commonPath.length() - 1))) {
							commonPath = commonPath.substring(0, commonPath.lastIndexOf('/') + 1);
						}
						if (!TextUtils2.isBlank(commonPath)) {
							if (commonPath.endsWith(":") || commonPath.equals(prevNode) || commonPath.equals(curNode)) {
								sameNode = true;
							} else {
								String prevRest = prevNode.substring(commonPath.length(), prevNode.length());
								String curRest = curNode.substring(commonPath.length(), curNode.length());
								int prevStepEnd = prevRest.indexOf('/');
								if (prevStepEnd == -1) {
									prevStepEnd = prevRest.length();
								}
								int curStepEnd = curRest.indexOf('/');
								if (curStepEnd == -1) {
									curStepEnd = curRest.length();
								}
								int prevStep = Integer.parseInt(prevRest.substring(0, prevStepEnd).replaceAll("!", ""));
								int curStep = Integer.parseInt(curRest.substring(0, curStepEnd).replaceAll("!", ""));
								if (AnnotationFactory.isEven(prevStep) && AnnotationFactory.isEven(curStep)
										|| !AnnotationFactory.isEven(prevStep) && !AnnotationFactory.isEven(curStep)) {
									sameNode = !AnnotationFactory.isEven(prevStep);
								} else {
									sameNode = curStep - prevStep <= 1;
								}
							}
						} else {
							sameNode = false;
						}
					} else {
						sameNode = true;
					}
				} else {
					sameNode = true;
				}

				AppLogger.log.debug("--- Testing if in same node, prevNotBlankWord: " + prevWord + " (" + lastCfi + "), curWord: " + text + " (" + curCfi + ") --> " + sameNode);

				if (sameNode) {
					fragment.append(text);

					if (!TextUtils2.isEmpty(text)) {
						fragmentEndLocationAsCfi = pageContentList.getCurrentPositionAsCfi();
						AppLogger.log.debug("--- Updated fragmentEndLocationAsCfi, TEXT: |" + text + "| TO POSITION: " + fragmentEndLocationAsCfi + ", fragment: " + fragment);

						prevWord = text;
						lastCfi = curCfi;
					}
					prevCfi = lastCfi;
				} else {
					if (!TextUtils2.isEmpty(text)) {
						rejectedText = text;
						rejectedPosition = curCfi;
						AppLogger.log.debug("--- REJECTING TEXT: |" + text + "| AT POSITION: " + rejectedPosition + ", fragment: " + fragment);
					}
					hasMore = false;
					prevCfi = null;
				}
			}

			if (!hasMore) {
				final SearchResult searchResult = new SearchResult(whitespacePattern.matcher(fragment.toString()).replaceAll(" "), 0, fragmentStartLocation, fragmentEndLocationAsCfi);
				return searchResult;
			}
		}
	}

	public final List<PRectangle> collectBoxes(String start, String end) {
		List<PRectangle> firstWordBoxes = null;

		boolean done = false;
		while (firstWordBoxes == null && !done) {

			if (comparePositions(start, end) > 0) break;
			firstWordBoxes = nativeGetBoxesFromPositions(handle, null, start, end);

			if (firstWordBoxes == null) {
				// No boxes found: retry with the end moved back to the previous text position
				String from = end;
				String to;

				ContentIterator iterator = nativeGetContentIterator(handle, null, from);
				to = iterator.iter(BitmapContentIterator.Direction.PREVIOUS, 0);

				AppLogger.log.debug("--- text: [" + to + "], position: " + from);

				AppLogger.log.debug("--- RMSDK ERROR: " + getError().toString());

				ArrayList<String> errorMessages = new ArrayList<String>();
				int index = 0;
				String err;
				while (true) {
					err = nativeGetErrorMessage(handle, index++);
					if (err != null) {
						errorMessages.add(err);
					} else {
						break;
					}
				}

				for (String errorMsg : errorMessages) {
					AppLogger.log.debug("--- ERROR: " + errorMsg);
				}

				String to2 = iterator.getCurrentPosition();
				iterator.release();

				if (to2 == null || to2.length() == 0 || to == null || TextUtils2.isWhitespace(to)) {
					to2 = end;
				}

				if (end.equals(to2)) done = true;
				else end = to2;
			}
		}
		return firstWordBoxes;
	}

	/** The boxes of the text between two positions, on the given tile. */
	public List<PRectangle> getBoxesFrom(PageTile tile, String start, String end) {
		return getSearchRects(tile, start, end);
	}

	public final String getPageText() {
		return getTextFromPositions(getPageStartPosition(), getPageEndPosition());
	}

	public final boolean usesFontLayout() {
		if (hasFont == null) {
			hasFont = nativeHasFont(handle);
		}
		return hasFont && !isReflowable();
	}

	public static synchronized native void nativeAddResourceFolder(String folderPath);

	public static synchronized native ByteBuffer nativeNewDirectByteBuffer(long capacity);

	public synchronized native void nativeCloseDocument(long handle);

	public synchronized native int nativeComparePositions(long handle, String position1, String position2);

	public synchronized native int nativeCompareTocItemToPageNumber(long handle, int tocItemId, int pageNumber);

	public final synchronized native void nativeConsume(long handle, int permissionId);

	public final native Bookmark nativeCreateBookmark(long handle, AdobeReaderFacade document);

	public synchronized native int[] nativeGetAllDocumentErrorIdsAndFlush(long handle, AdobeReaderFacade document);

	public synchronized native List<String> nativeGetAllDocumentErrorStringsAndFlush(long handle, AdobeReaderFacade document);

	public final synchronized native PRectangle nativeGetBlockDimensions(long handle, AdobeReaderFacade document, int x, int y);

	public synchronized native List<PRectangle> nativeGetBoxesFromPositions(long handle, AdobeReaderFacade document, String start,
			String end);

	public synchronized native ContentIterator nativeGetContentIterator(long handle, AdobeReaderFacade document, String startPosition);

	public synchronized native double nativeGetCurrentPageNumber(long handle);

	public synchronized native int nativeGetError(long handle);

	public synchronized native String nativeGetErrorMessage(long handle, int messageId);

	public synchronized native String nativeGetExternalLink(long handle);

	public final synchronized native List<PRectangle> nativeGetHighlightBoxesFor(long handle, String startPosition, String endPosition,
			AdobeReaderFacade document);

	public synchronized native String nativeGetIsbn(long handle);

	public synchronized native int nativeGetLinkCount(long handle);

	public synchronized native List<LinkInfo> nativeGetLinkInfos(long handle, int pageWidth, int pageHeight, AdobeReaderFacade document);

	public final synchronized native PRectangle nativeGetMarkedArea(long handle, AdobeReaderFacade document);

	public synchronized native String nativeGetMetadata(long handle, String metadataName, int index);

	public final synchronized native PRectangle nativeGetNaturalSize(long handle, AdobeReaderFacade document);

	public synchronized native int nativeGetOpenMode(long handle);

	public synchronized native String nativeGetPageEndPosition(long handle);

	public synchronized native double nativeGetPageNumberForPosition(long handle, String position);

	public synchronized native String nativeGetPageStartPosition(long handle);

	public final synchronized native Permissions nativeGetPermissions(long handle, AdobeReaderFacade document, int permissionId);

	public synchronized native String nativeGetPositionFor(long handle, int x, int y);

	public synchronized native void nativeGetRootTocItems(long handle, NativeTocItem tocItem);

	public synchronized native String nativeGetTextFromPositions(long handle, String startPosition, String endPosition);

	public synchronized native String nativeGetTocItemLocation(int itemId);

	public synchronized native double nativeGetTocItemPageNumber(int itemId);

	public synchronized native int nativeGetTotalPages(long handle);

	public synchronized native List<DisplayElement> nativeGetVisibleImages(long handle, AdobeReaderFacade document);

	public synchronized native void nativeGotoBookmark(long handle, String location);

	public synchronized native void nativeGotoFirstPage(long handle);

	public synchronized native boolean nativeGotoNextPage(long handle);

	public synchronized native void nativeGotoPage(long handle, int pageNumber);

	public synchronized native boolean nativeGotoPreviousPage(long handle);

	public final synchronized native boolean nativeHasCSS(long handle);

	public native boolean nativeHasFont(long handle);

	public synchronized native boolean nativeHasReflow(long handle);

	public synchronized native boolean nativeHasTOC(long handle);

	public synchronized native boolean nativeIsNextPagePossible(long handle);

	public synchronized native boolean nativeIsPreviousPagePossible(long handle);

	public synchronized native int nativeOpenDocument(String filePath, int mode, String fontPath, String resourcePath);

	public synchronized native int nativePerformAction(long handle, int x, int y);

	public synchronized native SearchResult nativeSearch(long handle, AdobeReaderFacade document, String searchString, String startPosition, String endPosition,
			boolean caseSensitive);

	public final synchronized native boolean nativeSetCSS(long handle, String newCss);

	public synchronized native void nativeSetColumnCount(long handle, int columnCount);

	public final synchronized native void nativeSetDefaultFontSize(long handle, int newFontSize);

	public synchronized native void nativeSetDisplayAttr(long handle, int width, int height, int dpi);

	public final synchronized native boolean nativeSetMargins(long handle, int marginVertical, int marginHorizontal, int marginVertical2, int marginHorizontal2);

	public synchronized native boolean nativeSetReflow(long handle, boolean reflow);

	public synchronized native void nativeSetRenderEnabled(long handle, boolean renderEnabled);

	public synchronized native void nativeSetSearchEnabled(long handle, boolean enabled);

	public synchronized native boolean nativeSetViewport(long handle, int left, int top, int right, int bottom);
}
