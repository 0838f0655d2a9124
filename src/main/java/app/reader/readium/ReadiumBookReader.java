/*
 * Wraps a Readium EPUB package as a BookReader: openBook opens the container and keeps its default
 * package, close releases both, and a null epubPackage marks the reader closed. Page jumps go to
 * the JavaScript bridge when one is attached, while the goTo methods here only clear currentHref
 * and report whether a location string is one this reader accepts. currentIdRef and progress are
 * never assigned in this class; they are read for bookmarks, page numbers and spine lookups.
 * Display settings live in one ViewerSettings object that the setters change and the bridge
 * receives through applySettings, and navigation tables are built into ReadiumTocItem trees cached
 * per table type.
 */
package app.reader.readium;

import app.eula.MathUtils.DialogHelper;
import app.metadata.model.FormatMetadata;
import app.metadata.model.MetadataItem;
import app.model2.PageTile;
import app.model2.TocEntry;
import app.reader.pagination.OpenPageTask;
import app.reader.pagination.ReadiumPageInfo;
import app.reader.pagination.ReaderJsApi;

import androidx.annotation.NonNull;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import org.json.JSONObject;
import org.readium.sdk.android.Container;
import org.readium.sdk.android.EPub3;
import org.readium.sdk.android.SpineItem;
import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.components.navigation.NavigationPoint;
import org.readium.sdk.android.components.navigation.NavigationTable;
import org.readium.sdk.android.launcher.model.ViewerSettings;
import timber.log.Timber;

public class ReadiumBookReader extends BookReader {
	public Container container;
	public org.readium.sdk.android.Package epubPackage;
	/**
	 * Source of getCurrentPage; while null the current page reads as 0.
	 */
	public ReadiumPageInfo progress;
	public boolean themeDisabled;
	/**
	 * Href of the current position; cleared by every goTo method and used as both ends of new
	 * bookmarks and as the key for isInCurrentChapter.
	 */
	public String currentHref;
	/**
	 * Looked up in the spine by indexOfSpineItem; an idref that is not found resolves to index 0.
	 */
	public String currentIdRef;

	/**
	 * Optional; when null, goToPage does nothing, the text-size methods skip applySettings and
	 * prepareAnnotation returns its argument unchanged.
	 */
	public ReaderJsApi bridge;
	public final ViewerSettings viewerSettings = new ViewerSettings(
			ViewerSettings.SyntheticSpreadMode.AUTO,
			ViewerSettings.ScrollMode.AUTO,
			100, 0);

	/**
	 * Per-type cache filled lazily by getNavigationEntries, so each table is built from the
	 * package at most once.
	 */
	public final Map<BookReader.NavigationTableType, ReadiumTocItem> navigationTables = new EnumMap<>(BookReader.NavigationTableType.class);

	@Override
	public boolean goToLocation(String cfi) {
		currentHref = null;
		if (cfi != null) {
			if (Annotation.detectReaderSdk(cfi) == ReaderSDK.READIUM) {
				return true;
			}
			boolean isPageRequest;
			try {
				JSONObject jsonObject = new JSONObject(cfi);
				isPageRequest = jsonObject.has("contentRefUrl") && jsonObject.has("sourceFileHref");
			} catch (Exception e) {
				isPageRequest = false;
			}
			if (isPageRequest) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean goToNextPage() {
		currentHref = null;
		return false;
	}

	@Override
	public void goToPage(double pageNumber) {
		if (bridge != null) {
			// The double is truncated, so 3.7 opens page 3; the task is posted through the
			// bridge's view rather than run on the calling thread.
			bridge.view.runOnUi(new OpenPageTask(bridge, (int) pageNumber));
		}
	}

	/** Shows the page of that (0-based) index in the current spine item. */
	public void setPage(int pageIndex) {
		goToPage(pageIndex + 1);
	}

	@Override
	public boolean goToPreviousPage() {
		currentHref = null;
		return false;
	}

	@Override
	public boolean hasNavigationTable(BookReader.NavigationTableType type) {
		// Needs an open package, since getNavigationTable reads epubPackage without a null check.
		return !getNavigationTable(type).getChildren().isEmpty();
	}

	@Override
	public boolean isReflowable() {
		return true;
	}

	@Override
	public int renderTile(PageTile tile, int col, int row) {
		return 0;
	}

	@Override
	public boolean isClosed() {
		return epubPackage == null;
	}

	@Override
	public boolean isInCurrentChapter(Annotation annotation) {
		if (currentHref == null || annotation.startPosition == null)
			return false;

		try {
			// Both hrefs pass through OpenPageRequest.c and the results are compared; if that
			// throws, the failure is logged and a prefix test is used instead, so currentHref
			// "ch1.xhtml" matches a start position "ch1.xhtml#p3".
			return org.readium.sdk.android.launcher.model.OpenPageRequest.c(currentHref).equals(org.readium.sdk.android.launcher.model.OpenPageRequest.c(annotation.startPosition));
		} catch (Exception e) {
			Object[] args = new Object[0];
			Timber.w(String.format("%s[%s, %s]", e.getMessage(), currentHref, annotation.startPosition), args);

			return StringUtils.startsWith(annotation.startPosition, currentHref + "#");
		}
	}

	@Override
	public Annotation prepareAnnotation(Annotation bookmark) {
		// With no bridge attached a non-null annotation is returned as is; a null one, or any call
		// with a bridge, goes to the base class.
		return bridge == null && bookmark != null ? bookmark : super.prepareAnnotation(bookmark);
	}

	@Override
	public OpenMode getOpenMode() {
		return OpenMode.COMPLETE;
	}


	@Override
	public void close() {
		// The package is closed before the container that produced it, and both fields are nulled
		// so isClosed turns true and a second close skips them.
		super.close();

		if (epubPackage != null) {
			epubPackage.close();
			epubPackage = null;
		}
		if (container != null) {
			container.close();
			container = null;
		}
	}

	@Override
	public void setPagesPerScreen(int position) {
		// Only a value of exactly 2 selects DOUBLE; 1, 0 or any other number selects SINGLE.
		viewerSettings.a_4 = position == 2 ? ViewerSettings.SyntheticSpreadMode.DOUBLE : ViewerSettings.SyntheticSpreadMode.SINGLE;

	}

	@Override
	public Bookmark createBookmark() {
		Bookmark bookmark = new Bookmark();
		bookmark.contentText = null;
		bookmark.pageNumber = getCurrentPage();
		// Start and end are the same href, so the bookmark marks a position, not a range; with no
		// progress the page number is 0.
		bookmark.endPosition = bookmark.startPosition = currentHref;
		return bookmark;
	}

	@Override
	public void setTextSize(int viewId, int epub) {
		// sizes below 40 fall back to 100
		if (viewId < 40) {
			viewId = 100;
		}
		super.setTextSize(viewId, epub);
		// Stored after the fallback, so getTextSize returns 100 after a call with 30.
		viewerSettings.c = viewId;
	}

	@Override
	public OpenMode openBook(String epubFilePath, OpenMode openMode) {
		// Set before opening, so readBookInfos can tell this path from others even when the open
		// fails.
		bookPath = epubFilePath;

		Object[] objects = new Object[0];
		Timber.Tree logger2 = Timber.asTree();
		logger2.d(">>> Calling EPub3.openBook( " + epubFilePath + " )", objects);

		container = EPub3.openBook(epubFilePath);

		logger2.d("<<<         EPub3.openBook( " + epubFilePath + " )");
		if (container != null) {
			// themeDisabled is true if the package declares either of the two properties under
			// that namespace.
			epubPackage = container.getDefaultPackage();
			themeDisabled = epubPackage.containsProperty("disable-theme", "ixrovel") || epubPackage.containsProperty("bypassTheme", "ixrovel");

			return OpenMode.COMPLETE;
		}

		return OpenMode.FAILED;
	}

	@Override
	public void fillBookInfos(BookInfos bookInfos) {
		if (epubPackage != null) {
			bookInfos.setTitle(epubPackage.getTitle());
			bookInfos.sourceName = getIsbn();
			bookInfos.setSummary(epubPackage.getDescription());
		}
		// Each metadata type is read on its own, so an IllegalArgumentException from one type
		// skips only that type.
		for (TypeMetadata item : TypeMetadata.values()) {
			try {
				for (MetadataItem metadata : getMetadataValues(item)) {
					if (metadata != null && StringUtils.isNotBlank(metadata.name)) bookInfos.addMetadataEntry(metadata); // addMetadata takes a value off; a missing publisher or language has no value
				}
			} catch (IllegalArgumentException ignored) {

			}
		}
		bookInfos.sourceName = getIsbn();
		bookInfos.expirationDate = Permissions.DEFAULT.getUntilDate(Permissions.Type.DISPLAY);
		// getPageCount gives 0 when no package is open.
		bookInfos.pageCount = getPageCount();
	}

	@Override
	public BookInfos readBookInfos(String filePath) {
		// For the book already open, the current infos are returned without reopening.
		if (filePath.equals(bookPath)) {
			return getBookInfos();
		}

		// opens the book temporarily to read its infos
		open(filePath, OpenMode.PARTIAL);
		BookInfos i = getBookInfos();
		// Closing here nulls epubPackage and container, so the reader is left closed afterwards.
		close();
		return i;
	}

	public final Collection<MetadataItem> toMetadataValues(List<String> metadataValues, TypeMetadata typeMetadata) {
		// Blank and null strings are dropped; the order of the remaining values is kept.
		ArrayList<MetadataItem> metadataItems = new ArrayList<>();
		for (String value : metadataValues) {
			if (StringUtils.isNotBlank(value)) {
				metadataItems.add(MetadataItem.create(typeMetadata, value));
			}
		}
		return metadataItems;
	}

	@Override
	public double getCurrentPage() {
		return progress != null ? progress.getPageNumber() : 0;
	}

	public SpineItem getCurrentSpineItem() {
		if (epubPackage == null) {
			return null;
		}

		// An unknown or null currentIdRef gives index 0, so the first spine item is returned when
		// the spine has items.
		int index = indexOfSpineItem(currentIdRef);
		if (!DialogHelper.MathUtils.isInRange(index, 0, epubPackage.getSpineItems().size() - 1)) {
			return null;
		}

		SpineItem spineItem = epubPackage.getSpineItems().get(index);

		return spineItem;
	}

	@Override
	public int getTextSize() {
		return viewerSettings.c;
	}

	public final Collection<? extends MetadataItem> getMetadataValues(TypeMetadata typeMetadata) {
		if (epubPackage == null) {
			return Collections.emptyList();
		}

		switch (typeMetadata) {
			case AUTHOR:
				// Author and subject lists go through toMetadataValues and lose blank entries;
				// publisher and language are wrapped even when the package has no value.
				return toMetadataValues(epubPackage.getAuthorList(), typeMetadata);
			case PUBLISHER:
				return Collections.singletonList(MetadataItem.create(typeMetadata, epubPackage.getPublisher()));
			case TAG:
				return toMetadataValues(epubPackage.getSubjects(), typeMetadata);
			case LANGUAGE:
				return Collections.singletonList(MetadataItem.create(typeMetadata, epubPackage.getLanguage()));
			case FORMAT:
				// The format is always EPUB, whatever the package contains; types not listed give
				// an empty list.
				return Collections.singletonList(FormatMetadata.findByMime(FormatMetadata.EPUB_MIME));
		}

		return Collections.emptyList();
	}

	@NonNull
	@Override
	public String getCurrentLocation() {
		return currentHref;
	}

	public final NavigationTable getNavigationTable(BookReader.NavigationTableType nt) {
		// TOC and any type not listed fall back to the table of contents; the package must be
		// open.
		switch (nt) {
			case PAGE_LIST:
				return epubPackage.getPageList();
			case LIST_OF_ILLUSTRATIONS:
				return epubPackage.getListOfIllustrations();
			case LIST_OF_TABLES:
				return epubPackage.getListOfTables();
			case LIST_OF_FIGURES:
				return epubPackage.getListOfFigures();
			case TOC:
			default:
				return epubPackage.getTableOfContents();
		}
	}

	@Override
	public int getPageWidth() {
		return 0;
	}

	@Override
	public int getPageHeight() {
		return 0;
	}

	public SpineItem getNextSpineItem() {
		if (epubPackage == null) {
			return null;
		}

		// The range check keeps the current item from being the last one, so at least one item
		// follows it.
		int index = indexOfSpineItem(currentIdRef);
		List<SpineItem> items = epubPackage.getSpineItems();
		if (!DialogHelper.MathUtils.isInRange(index, 0, items.size() - 2)) { // not last in spine
			return null;
		}

		do {
			index++;
			SpineItem item = items.get(index);
			// Non-linear items are skipped; with spine [A linear, B non-linear, C linear] and
			// current A, B is passed and C returned; if the walk ends on a non-linear last item,
			// null is returned.
			if (item == null || item.isLinear() || index >= items.size() - 1) {
				return (item != null && !item.isLinear()) ? null : item;
			}
		}
		while (true);
	}

	public SpineItem getPreviousSpineItem() {
		if (epubPackage == null) {
			return null;
		}

		int index = indexOfSpineItem(currentIdRef);
		// The lower bound of 1 keeps the first item out, so there is always an item before the
		// current one.
		if (!DialogHelper.MathUtils.isInRange(index, 1, epubPackage.getSpineItems().size() - 1)) { // not first in spine
			return null;
		}

		do {
			List<SpineItem> items = epubPackage.getSpineItems();

			index--;
			SpineItem item = items.get(index);
			// Mirrors getNextSpineItem backwards: non-linear items are skipped, and a non-linear
			// first item ends the walk with null.
			if (item == null || item.isLinear() || index <= 0) {
				return (item != null && !item.isLinear()) ? null : item;
			}
		}
		while (true);
	}

	public final int indexOfSpineItem(String idref) {
		if (epubPackage != null) {
			for (int i = 0; i < epubPackage.getSpineItems().size(); i++) {
				SpineItem spineItem = epubPackage.getSpineItems().get(i);
				if (StringUtils.equals(spineItem.getIdRef(), idref)) {
					return i;
				}
			}
		}

		// Both a closed package and an idref that is not found yield 0, which callers cannot tell
		// apart from a match at the first position.
		return 0;
	}

	public SpineItem getSpineItemById(String idref) {
		return epubPackage != null ? epubPackage.getSpineItem(idref) : null;
	}

	public SpineItem getSpineItemByHref(String href) {
		if (epubPackage != null) {
			List<SpineItem> items = epubPackage.getSpineItems();
			for (SpineItem item : items) {
				// The first item whose href equals the argument exactly wins; no normalisation is
				// done.
				if (StringUtils.equals(href, item.getHref())) {
					return item;
				}
			}
		}

		return null;
	}

	@Override
	public String getIsbn() {
		return epubPackage != null ? epubPackage.getIsbn() : null;
	}


	public boolean isCurrentFixedLayout() {
		SpineItem spineItem = getCurrentSpineItem();
		// False when no current spine item can be found, including when no package is open.
		return spineItem != null && spineItem.isFixedLayout(epubPackage);
	}

	@Override
	public boolean needsRendering() {
		return false;
	}

	@Override
	public boolean computesPagination() {
		return false;
	}

	public int increaseTextSize() {
		// Adds 10 to the stored size and hands the new value to the base class; since
		// super.setTextSize is called directly, the below-40 fallback in setTextSize does not
		// apply here.
		super.setTextSize(viewerSettings.c += 10, 1);

		if (bridge != null) {
			bridge.applySettings(viewerSettings);
		}

		return viewerSettings.c;
	}

	public final void buildTocItems(String sourceHref, List<NavigationElement> navigationElements, List<TocEntry> tocItems, ReadiumTocItem readiumTocItem) {
		// Walks the elements depth first; each element is cast to NavigationPoint and built with
		// its parent item, and the flat list receives every item in pre-order, so for A with child
		// A1 and then B it holds A, A1, B.
		if (navigationElements != null && !navigationElements.isEmpty()) {
			for (NavigationElement element : navigationElements) {
				NavigationElement child = element;
				ReadiumTocItem tocItem = new ReadiumTocItem(sourceHref, ((NavigationPoint) child).getTitle(), ((NavigationPoint) child).getContent(), readiumTocItem);
				tocItems.add(tocItem);
				buildTocItems(sourceHref, child.getChildren(), tocItems, tocItem);
			}
		}
	}

	@Override
	public OpenMode getReopenMode() {
		return OpenMode.COMPLETE;
	}

	public int decreaseTextSize() {
		// Subtracts 10, so 100 becomes 90; repeated calls keep lowering the value with no lower
		// bound applied in this method.
		super.setTextSize(viewerSettings.c -= 10, 1);

		if (bridge != null) {
			bridge.applySettings(viewerSettings);
		}

		return viewerSettings.c;
	}

	public void updateScrollMode(Pagination mode) {
		ViewerSettings.ScrollMode scrollMode;

		if (epubPackage == null) {
			// Without a package the scroll mode is always AUTO.
			scrollMode = ViewerSettings.ScrollMode.AUTO;
		} else if (StringUtils.equals(epubPackage.getRenditionLayout(), "pre-paginated")) {
			// Vertical pagination maps to CONTINUOUS for pre-paginated books and to DOCUMENT for
			// others; horizontal always gives AUTO.
			scrollMode = mode == Pagination.Vertical
					? ViewerSettings.ScrollMode.CONTINUOUS
					: ViewerSettings.ScrollMode.AUTO;
		} else {
			scrollMode = mode == Pagination.Vertical
					? ViewerSettings.ScrollMode.DOCUMENT
					: ViewerSettings.ScrollMode.AUTO;
		}

		viewerSettings.b = scrollMode;
	}

	@Override
	public List<TocEntry> getNavigationEntries(BookReader.NavigationTableType type) {
		if (!navigationTables.containsKey(type)) {
			if (epubPackage == null) {
				// Returned without caching, so a later call after opening a book still builds the
				// table.
				return Collections.emptyList();
			}
			ReadiumTocItem contents = null;

			if (epubPackage != null) {
				NavigationTable navigationTable = getNavigationTable(type);
				// A synthetic "root" item holds the top-level entries; only its children are
				// returned.
				contents = new ReadiumTocItem(navigationTable.getSourceHref(), "root", "", null);
				buildTocItems(navigationTable.getSourceHref(), navigationTable.getChildren(), new ArrayList<>(), contents);
			}

			navigationTables.put(type, contents);
		}

		return navigationTables.get(type).getChildren();
	}

	@Override
	public ReaderSDK getReaderSdk() {
		return ReaderSDK.READIUM;
	}

	@Override
	public int getPageCount() {
		// Reported by the package, since this reader does not compute pagination itself.
		return epubPackage == null ? 0 : epubPackage.getPagesCount();
	}

	@Override
	public void deleteAnnotation(Annotation annotation) {
	}
}
