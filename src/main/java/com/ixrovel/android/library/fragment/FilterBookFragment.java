package com.ixrovel.android.library.fragment;

import app.annotation.service.BookSynchroListener;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.cache.synchro.SynchroSource;
import app.library.filter.OptionalCollectionSupplier;

import android.content.SharedPreferences;
import android.util.Log;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.OptionalCollection;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.filter.BookFilterCategory;
import com.ixrovel.library.filter.BookStockCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The library's filter panel: the stock collections of books (all, recently read or added, unread, with notes,
 * shared, missing, borrowed, not synchronized), the user's collections, and the lists of the books' metadata
 * (tags, authors, publishers, series, languages, formats, ratings, folders) to filter the library by.
 */
public class FilterBookFragment extends FilterFragment<BookInfos, BookFilterCategory> {
    /** Books read or added within the last 30 days are "recent". */
    public static final long RECENT_PERIOD = 2592000000L;

    /** The collection of all books, shown when the library starts over (after a download). */
    public ACollection defaultCollection;

    @Override
    public SharedPreferences getFilterPreferences() {
        return context.getSharedPreferences("FilterBook", 0);
    }

    @Override
    public String getFilterLabel(BookFilterCategory category) {
        return activity.getString(R.string.show_all_books_without_filter);
    }

    public BookSynchroListener getBookSynchro() {
        return dataSource.getSearchEngine();
    }

    @Override
    public List<ACollection> getStockCollections() {
        ArrayList<ACollection> stockCollections = new ArrayList<>();
        stockCollections.add(defaultCollection = createStockCollection(BookStockCollection.COLLECTION_ALL));
        stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_WITHOUT_CURRENT_FILTER));
        stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_RECENTLY_READ));
        stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_RECENTLY_ADDED));
        stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_UNREAD));
        stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_WITH_NOTES));
        if (getDataManager().hasSyncFeature()) {
            stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_SHARED));
            stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_UNSYNCHRONIZED_BOOKS));
        }
        // The missing and borrowed books only when the library holds some
        Set<OptionalCollection> optional = (Set<OptionalCollection>) new OptionalCollectionSupplier(this).get();
        if (optional.contains(OptionalCollection.MISSING_FILES)) {
            stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_MISSING_BOOKS));
        }
        if (optional.contains(OptionalCollection.BORROWED)) {
            stockCollections.add(createStockCollection(BookStockCollection.COLLECTION_BORROWED));
        }
        return stockCollections;
    }

    @Override
    public void refreshFilter(BookFilterCategory category, boolean reload) {
        if (category == BookFilterCategory.COLLECTION) {
            reloadCollections(reload);
        } else {
            loadFilterItems(category, category.getTypeMetadata(), reload);
        }
    }

    @Override
    public void applyStockCollection(ACollection collection, Origin origin) {
        BookStockCollection stockCollection = BookStockCollection.from(collection.id);
        if (stockCollection == null) {
            Log.w("FilterBookFragment", "applyStockCollection, bookStockCollection is null");
            return;
        }
        GenericDocumentService<BookInfos> books = (GenericDocumentService<BookInfos>) getItemRepository();
        long recent = System.currentTimeMillis() - RECENT_PERIOD;
        List<BookInfos> selected = new ArrayList<>();
        switch (stockCollection) {
            case COLLECTION_ALL:
                activity.showAllItems(origin);
                return;
            case COLLECTION_WITHOUT_CURRENT_FILTER:
                applyFilterIdList(collection, getFilteredIds(TypeMetadata.COLLECTION), origin);
                return;
            case COLLECTION_UNSYNCHRONIZED_BOOKS:
                activity.showUnsynchronizedItems(origin);
                setCurrentCollection(FilterType.SYSTEM_FILTER, collection, origin);
                return;
            case COLLECTION_WITH_NOTES:
                // The notes hold the id of their book
                Set<Integer> bookIds = new HashSet<>();
                for (Annotation annotation : (List<Annotation>) ((GenericDocumentService) dataSource.getHighlighter()).getAllDocuments()) {
                    if (annotation.startPageIndex != null) {
                        bookIds.add(annotation.startPageIndex);
                    }
                }
                applyFilterIds(collection, bookIds, origin, FilterType.SYSTEM_FILTER);
                return;
            default:
                break;
        }
        for (BookInfos book : books.getAllDocuments()) {
            boolean accepted;
            switch (stockCollection) {
                case COLLECTION_RECENTLY_READ:
                    accepted = book.getLastOpenedDate().getTime() > recent;
                    break;
                case COLLECTION_RECENTLY_ADDED:
                    accepted = book.getAddedDate().getTime() > recent;
                    break;
                case COLLECTION_UNREAD:
                    accepted = book.getLastOpenedDate().getTime() == 0L;
                    break;
                case COLLECTION_SHARED:
                    accepted = !dataSource.getLayoutManager().getActiveSharings(book).isEmpty();
                    break;
                case COLLECTION_MISSING_BOOKS:
                    accepted = ((app.annotation.service.BookSynchro) getBookSynchro()).isPendingUpload(book);
                    break;
                case COLLECTION_BORROWED:
                    accepted = book.isNotYetValid();
                    break;
                default:
                    accepted = false;
                    break;
            }
            if (accepted) {
                selected.add(book);
            }
        }
        applySystemFilter(collection, selected, origin);
    }

    @Override
    public DocumentGroup<BookInfos> getItemStore() {
        return dataSource.getBookList();
    }

    @Override
    public SynchroSource<BookInfos> getCollectionService() {
        return dataSource.getProgressTracker();
    }

    @Override
    public List<BookFilterCategory> getFilters() {
        return Arrays.asList(BookFilterCategory.values());
    }

    @Override
    public Integer getItemId2(BookInfos item) {
        return item == null ? null : item.id;
    }

    @Override
    public SynchroMarker<BookInfos> getItemRepository() {
        return dataSource.getProgressTracker();
    }

    @Override
    public int getItemType() {
        return R.string.show_all_books;
    }

    @Override
    public String getSelectedFilterKey() {
        return BookFilterCategory.PREF_CATEGORY;
    }
}
