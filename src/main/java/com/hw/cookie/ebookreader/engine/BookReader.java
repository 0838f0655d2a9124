package com.hw.cookie.ebookreader.engine;

import android.graphics.Bitmap;

import app.display.options.DisplayOptions;
import app.model2.PageTile;
import app.model2.ReaderCss;
import app.model2.TocEntry;
import app.text.model.ChapterList;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.ebookreader.model.RenderMode;
import com.hw.cookie.ebookreader.model.SearchResult;
import com.hw.jpaper.util.PPoint;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The project's base of the book readers (Adobe RMSDK, Readium, Pdfium): opening a book, moving through it,
 * its infos, permissions and errors. An engine overrides what it does itself; where the engines name one
 * operation differently, the other name hands the call on to the engine's.
 */
public abstract class BookReader {

	/** How far a document is open; a higher id means more of it is available. */
	public enum OpenMode {
		FAILED(-1),
		CLOSED(0),
		PARTIAL(1),
		COMPLETE(2);

		private final int id;

		OpenMode(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public boolean atLeast(OpenMode mode) {
			return id >= mode.id;
		}
	}

	/** The navigation tables a book may carry. */
	public enum NavigationTableType {
		TOC,
		PAGE_LIST,
		LIST_OF_FIGURES,
		LIST_OF_ILLUSTRATIONS,
		LIST_OF_TABLES
	}

	/** The display options of the open book (font size, reflow...). */
	public DisplayOptions displayOptions = new DisplayOptions(); // the engine's until a saved position brings its own
	{ displayOptions.oddCropArea = displayOptions.evenCropArea = new app.display.options.Area(0, 0, 0, 0); } // no crop, as the table's default: saved and read back with the position

	/** The margins and colours applied to the pages. */
	public ReaderCss css;

	/** The path of the open book. */
	public String bookPath;

	/** The infos of the open book, read once. */
	public BookInfos bookInfos;

	/** The password of the document, for the engines that open protected files. */
	public String password;

	/** Changes each time the layout changes: positions computed under another id must be computed again. */
	public int renderingId;

	public int screenWidth;

	public int screenHeight;

	public int pagesPerScreen = 1;

	public Permissions permissions;

	// ---- opening and closing

	public OpenMode open(String path) {
		return open(path, OpenMode.COMPLETE);
	}

	public OpenMode open(String path, OpenMode mode) {
		close();
		bookPath = path;
		return openBook(path, mode);
	}

	public OpenMode openBook(String path, OpenMode mode) {
		return openDocument(path, mode);
	}

	/** Opens the file of the given book and keeps its infos. */
	public OpenMode openBook(BookInfos book) {
		OpenMode mode = open(book.getFilePath(), OpenMode.COMPLETE);
		bookInfos = book;
		return mode;
	}

	/** Opens the file with the engine; the base has no engine. */
	public OpenMode openDocument(String path, OpenMode mode) {
		return OpenMode.FAILED;
	}

	public OpenMode openIfNeeded(String path, OpenMode mode) {
		if (path != null && path.equals(bookPath) && getOpenMode().atLeast(mode)) {
			return getOpenMode();
		}
		OpenMode openMode = open(path, mode);
		bookPath = path;
		return openMode;
	}

	/** Loads the given book in this reader. */
	public void load(BookInfos book) {
		openIfNeeded(book.getFilePath(), OpenMode.PARTIAL);
		bookInfos = book;
	}

	public OpenMode getOpenMode() {
		return isClosed() ? OpenMode.CLOSED : getSupportedOpenMode();
	}

	/** Opens the file if needed and tells how far it could be opened. */
	public OpenMode getOpenMode(String path) {
		return openIfNeeded(path, OpenMode.PARTIAL);
	}

	public OpenMode getSupportedOpenMode() {
		return OpenMode.COMPLETE;
	}

	public OpenMode getReopenMode() {
		return getOpenMode();
	}

	public OpenMode prepareOpen() {
		return getSupportedOpenMode();
	}

	public OpenMode onDocumentOpened() {
		return getOpenMode();
	}

	public abstract boolean isClosed();

	public void close() {
		bookInfos = null;
		bookPath = null;
		permissions = null;
	}

	public boolean isLoading() {
		return false;
	}

	public String getCurrentFileName() {
		return bookPath;
	}

	public void setCurrentFileName(String fileName) {
		bookPath = fileName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	// ---- book infos

	public BookInfos getBookInfos() {
		if (bookInfos == null && !isClosed()) {
			BookInfos infos = new BookInfos();
			infos.setFilePath(bookPath);
			fillBookInfos(infos);
			bookInfos = infos;
		}
		return bookInfos;
	}

	public BookInfos getBookInfos(String path) {
		return readBookInfos(path);
	}

	public BookInfos readBookInfos() {
		return getBookInfos();
	}

	public BookInfos readBookInfos(String path) {
		if (path.equals(bookPath)) {
			return getBookInfos();
		}
		BookInfos infos = null;
		if (openIfNeeded(path, OpenMode.PARTIAL).atLeast(OpenMode.PARTIAL)) {
			infos = getBookInfos();
		}
		close();
		return infos;
	}

	/** Keeps the given infos as the book's and fills them from the open document. */
	public void setBookInfos(BookInfos infos) {
		bookInfos = infos;
		fillBookInfos(infos);
	}

	public void fillBookInfos(BookInfos infos) {
		loadMetadata(infos);
	}

	public void loadMetadata(BookInfos infos) {
		infos.sourceName = getIsbn();
		infos.pageCount = getPageCount();
	}

	public String getIsbn() {
		return null;
	}

	public ReaderSDK getEngineType() {
		return null;
	}

	public ReaderSDK getReaderSdk() {
		return getEngineType();
	}

	public ReaderSDK getReaderSDK() {
		return getReaderSdk();
	}

	// ---- moving through the book

	public abstract void goToPage(double pageNumber);

	public void gotoPage(double pageNumber) {
		goToPage(pageNumber);
	}

	public void gotoFirstPage() {
		resetPage();
	}

	public void resetPage() {
		goToPage(1);
	}

	public boolean goToNextPage() {
		return nextPage();
	}

	public boolean gotoNextPage() {
		return goToNextPage();
	}

	public boolean nextPage() {
		return false;
	}

	public boolean goToPreviousPage() {
		return goToPrevPage();
	}

	public boolean gotoPreviousPage() {
		return goToPreviousPage();
	}

	public boolean goToPrevPage() {
		return false;
	}

	public boolean goToLocation(String location) {
		return applyPosition(location);
	}

	public boolean gotoLocation(String location) {
		return goToLocation(location);
	}

	public void setLocation(String location) {
		goToLocation(location);
	}

	public void restoreLocation(String location) {
		goToLocation(location);
	}

	public boolean applyPosition(String position) {
		return false;
	}

	public void gotoAnnotation(Annotation annotation) {
		if (annotation != null && annotation.startPosition != null) {
			goToLocation(annotation.startPosition);
		}
	}

	public void moveTo(Annotation annotation) {
		gotoAnnotation(annotation);
	}

	public boolean isNextPagePossible() {
		return getCurrentPageNumber() < getPageCount();
	}

	public boolean isPreviousPagePossible() {
		return getCurrentPageNumber() > 1;
	}

	// ---- positions and page numbers

	public String getCurrentPosition() {
		return null;
	}

	/** The page the engine is at, as a page model (its number, index and the book's page count; no bitmap yet). */
	public app.page.model.PageModel getPageModel() {
		app.page.model.PageModel pageModel = new app.page.model.PageModel(null, Math.max(0, (int) getCurrentPage() - 1));
		pageModel.pageNumber = getCurrentPage();
		pageModel.pageCount = getPageCount();
		return pageModel;
	}

	public String getCurrentLocation() {
		return getCurrentPosition();
	}

	public String getPageStartPosition() {
		return getCurrentLocation();
	}

	public String getPageEndPosition() {
		return getCurrentLocation();
	}

	public String getPositionFor(PageTile tile, PPoint point, boolean snap) {
		return null;
	}

	public String getTextFromPositions(String start, String end) {
		return null;
	}

	public boolean isSamePage(String location1, String location2) {
		return location1 != null && location1.equals(location2);
	}

	public boolean isPositionOnCurrentPage(String location) {
		return isSamePage(location, getCurrentLocation());
	}

	public double getCurrentPage() {
		return 0;
	}

	public double getCurrentPageNumber() {
		return getCurrentPage();
	}

	public double getPageNumber() {
		return getCurrentPageNumber();
	}

	public double getCurrentPagePosition() {
		return getPageNumber();
	}

	public double getDisplayPageNumber(String position) {
		return getCurrentPageNumber();
	}

	public int getPageCount() {
		return 0;
	}

	public int getPageCount2() {
		return getPageCount();
	}

	public Bookmark getBookmark() {
		Bookmark bookmark = new Bookmark();
		bookmark.startPosition = getCurrentLocation();
		bookmark.endPosition = bookmark.startPosition;
		bookmark.pageNumber = getCurrentPageNumber();
		return bookmark;
	}

	public Bookmark createBookmark() {
		return getBookmark();
	}

	public Bookmark getCurrentBookmark() {
		return createBookmark();
	}

	// ---- annotations

	public Annotation prepareAnnotation(Annotation annotation) {
		return annotation != null ? annotation : createBookmark();
	}

	public void onAnnotation(Annotation annotation) {
	}

	public void deleteAnnotation(Annotation annotation) {
	}

	public boolean isAnnotationOnPage(Annotation annotation) {
		return isPositionOnCurrentPage(annotation.startPosition);
	}

	public boolean isAnnotationOnCurrentPage(Annotation annotation) {
		return isAnnotationOnPage(annotation);
	}

	public boolean isInCurrentChapter(Annotation annotation) {
		return isAnnotationOnCurrentPage(annotation);
	}

	public int getAnnotationCount() {
		return 0;
	}

	public boolean isAnnotationEditable() {
		return false;
	}

	// ---- navigation tables

	public List<TocEntry> getNavigationEntries(NavigationTableType type) {
		return Collections.emptyList();
	}

	public boolean hasNavigationTable(NavigationTableType type) {
		return !getNavigationEntries(type).isEmpty();
	}

	public int getNavigationDepth() {
		return 0;
	}

	// ---- display

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		renderingId++;
	}

	public void setDisplayAttributes(int width, int height, int dpi) {
		setScreenSize(width, height);
	}

	public int getDisplayWidth() {
		return screenWidth;
	}

	public int getDisplayHeight() {
		return screenHeight;
	}

	public int getPageWidth() {
		return getDisplayWidth();
	}

	public int getPageHeight() {
		return getDisplayHeight();
	}

	public PRectangle getNaturalSize() {
		return new PRectangle(0, 0, getPageWidth(), getPageHeight());
	}

	public PRectangle getPageRectangle() {
		return getNaturalSize();
	}

	public PRectangle getPageBounds() {
		return getPageRectangle();
	}

	public PRectangle getPageMarkedArea() {
		return getPageRectangle();
	}

	public PRectangle getPageTextBounds() {
		return getPageRectangle();
	}

	public PRectangle getTextBounds(PageTile tile, int x, int y) {
		return null;
	}

	public PRectangle getBlockDimensions(PageTile tile, int x, int y) {
		return getTextBounds(tile, x, y);
	}

	public int getTextOffset(PageTile tile, int x, int y) {
		return 0;
	}

	public void setPagesPerScreen(int count) {
		setColumnCount(count);
	}

	public void setColumnCount(int columnCount) {
		pagesPerScreen = columnCount;
		renderingId++;
	}

	public void setTextSize(int size, int defaultSize) {
		if (displayOptions != null) {
			displayOptions.fontSize = size;
		}
		setPageTextSize(size);
		renderingId++;
	}

	public void setPageTextSize(int size) {
	}

	public void setFontSize(int size, int defaultSize) {
		setTextSize(size, defaultSize);
	}

	public void setFontSize(int size) {
		setFontSize(size, size);
	}

	public int getTextSize() {
		return displayOptions != null ? displayOptions.fontSize : 0;
	}

	public int getFontSize() {
		return getTextSize();
	}

	public void setFontPath(String fontPath) {
	}

	public void setResourcePath(String resourcePath) {
	}

	public boolean isReflowable() {
		return false;
	}

	public boolean isReflowSupported() {
		return isReflowable();
	}

	public boolean isReflowEnabled() {
		return displayOptions != null && displayOptions.reflow;
	}

	public void setReflowEnabled(boolean reflow) {
		if (displayOptions != null) {
			displayOptions.reflow = reflow;
		}
		renderingId++;
	}

	public void setReflow(boolean reflow) {
		setReflowEnabled(reflow);
	}

	public boolean isFixedLayout() {
		return !isReflowable();
	}

	public boolean setCss(ReaderCss css, String name) {
		this.css = css;
		renderingId++;
		return true;
	}

	/** The style (CSS theme) the engine shows the book with. */
	public ReaderCss getStyle() {
		return css;
	}

	public boolean hasCss() {
		return css != null;
	}

	public int getRenderingId() {
		return renderingId;
	}

	// ---- rendering and search

	public boolean needsRendering() {
		return true;
	}

	public boolean computesPagination() {
		return true;
	}

	public void preparePage(PageTile tile) {
	}

	public Bitmap renderPage(PageTile tile, RenderMode mode) {
		return null;
	}

	public Bitmap renderPage(PageTile tile, Float scale, RenderMode mode) {
		return renderPage(tile, mode);
	}

	public Bitmap render(PageTile tile, RenderMode mode) {
		return renderPage(tile, mode);
	}

	public int renderTile(PageTile tile, int col, int row) {
		return 0;
	}

	public int renderTileContentForPage() {
		return 0;
	}

	public void setRenderEnabled(boolean enabled) {
	}

	public int performAction(PageTile tile, int x, int y) {
		return 0;
	}

	public List<DisplayElement> getVisibleImages(PageTile tile) {
		return Collections.emptyList();
	}

	public int getLinkCount() {
		return 0;
	}

	public String getExternalLink() {
		return null;
	}

	public boolean isTextSelectable() {
		return false;
	}

	public boolean isSearchSupported() {
		return false;
	}

	public void setSearchEnabled(boolean enabled) {
	}

	public void disableSearch() {
		setSearchEnabled(false);
	}

	public void clearRejectedText() {
	}

	public SearchResult search(String text, String startPosition, String endPosition, boolean caseSensitive) {
		return null;
	}

	public void initSentenceSplitter(BookInfos infos) {
	}

	public ChapterList computeBookData(PageTile tile) {
		return new ChapterList(new ArrayList<Integer>());
	}

	public ChapterList extractChapters(PageTile tile) {
		return computeBookData(tile);
	}

	// ---- permissions

	public Permissions getAllPermissions() {
		return Permissions.DEFAULT;
	}

	public Permissions getPermissions() {
		if (permissions == null) {
			permissions = getAllPermissions();
		}
		return permissions;
	}

	public boolean hasPermission(Permissions.Type type) {
		return getPermissions().isAllowed(type);
	}

	public void consume(Permissions.Type type) {
	}

	public void usePermission(Permissions.Type type) {
		consume(type);
		permissions = null;
	}

	public void refreshPermission(Permissions.Type type) {
		permissions = null;
	}

	// ---- errors

	public RmsdkErrorType consumeError() {
		return RmsdkErrorType.ERROR_NONE;
	}

	public RmsdkErrorType getError() {
		return consumeError();
	}

	public RmsdkErrorType getLastError() {
		return getError();
	}

	public List<RmsdkErrorType> getErrorTypesAndFlush() {
		List<RmsdkErrorType> errors = new ArrayList<RmsdkErrorType>();
		RmsdkErrorType error = consumeError();
		if (error != RmsdkErrorType.ERROR_NONE) {
			errors.add(error);
		}
		return errors;
	}

	public List<String> getErrorMessagesAndFlush() {
		return new ArrayList<String>();
	}

	public List<RmsdkErrorType> getErrors() {
		return getErrorTypesAndFlush();
	}

	public RmsdkErrorType getErrorType() {
		return getError();
	}

	public List<String> getErrorMessages() {
		return getErrorMessagesAndFlush();
	}

	public void clearErrors() {
		getErrorTypesAndFlush();
		getErrorMessagesAndFlush();
	}
}
