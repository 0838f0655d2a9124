/*
 * Supplies the note-specific behaviour of a filter panel: its preference store, its labels, its
 * stock collections and the item lists for each filter category. refreshFilter builds the entries
 * of one category and hands them, with a matching predicate, to setupFilterAdapter; for the
 * notebook category it reads per-document note counts straight from the annotation database.
 * applyStockCollection turns a chosen stock collection into a show-all call, a list of notes or a
 * list of ids. The repository returned by getNoteService also serves as the collection service and
 * the item repository, and several steps cast it and its dao to concrete classes.
 */
package com.ixrovel.android.library.fragment;

import app.annotation.AnnotationDao;
import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroMarker;
import app.cache.synchro.SynchroSource;
import app.db.cursor.SqliteDatabase;
import app.document.spec.MetadataDescriptor;
import app.library.filter2.CollectionEntry;
import app.library.filter2.NoteTypeFilter;
import app.library.filter2.NoteTypeItem;
import app.model.NameComparator;
import app.model.PairPredicate;
import app.model2.PageNoteCount;
import app.util.StringBuilders;

import android.content.SharedPreferences;
import android.util.Log;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.model.ACollection;
import com.ixrovel.android.library.model.Origin;
import com.ixrovel.android.note.util.NoteType;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.filter.AnnotationFilterCategory;
import com.ixrovel.library.filter.NoteStockCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import common.AnnotationFactory;

public class FilterNoteFragment extends FilterFragment {
    @Override
    public SharedPreferences getFilterPreferences() {
        // Mode 0 is Context.MODE_PRIVATE, so the "FilterNote" preference file is private to the
        // app.
        return context.getSharedPreferences("FilterNote", 0);
    }

    @Override
    public String getFilterLabel(MetadataDescriptor category) {
        return getShowAllWithoutFilterText((AnnotationFilterCategory) category);
    }

    public AnnotationRepository getNoteService() {
        return dataSource.getHighlighter();
    }

    /**
     * Builds the "show all notes without filter" label from the category's title string. The title
     * is lowercased for every default language except German, where it is kept as written.
     */
    public String getShowAllWithoutFilterText(AnnotationFilterCategory c) {
        String filterTitle = activity.getString(c.getTitleId());
        if (!Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage())) {
            filterTitle = filterTitle.toLowerCase();
        }
        return activity.getString(R.string.show_all_notes_without_filter, filterTitle);
    }

    @Override
    public List<ACollection> getStockCollections() {
        ArrayList<ACollection> stockColletions = new ArrayList<>();
        stockColletions.add(createStockCollection(NoteStockCollection.COLLECTION_ALL));
        // This entry is built by hand rather than through createStockCollection so that its title
        // can be the show-all label of the collection category. Its id still comes from
        // COLLECTION_WITHOUT_CURRENT_FILTER.
        stockColletions.add(new ACollection(ACollection.Type.STOCK_COLLECTION, getShowAllWithoutFilterText(AnnotationFilterCategory.COLLECTION), NoteStockCollection.COLLECTION_WITHOUT_CURRENT_FILTER.id));
        stockColletions.add(createStockCollection(NoteStockCollection.COLLECTION_RECENTLY_MODIFIED));
        stockColletions.add(createStockCollection(NoteStockCollection.COLLECTION_WITH_COMMENTS));
        return stockColletions;
    }

    /**
     * Rebuilds the item list of one filter category. The reload flag is passed unchanged to the
     * loader or adapter call.
     */
    @Override
    public void refreshFilter(MetadataDescriptor category, boolean reload) {
        AnnotationFilterCategory filterCategory = (AnnotationFilterCategory) category;
        List arrayList;
        int i = 0;
        // Cases follow the declaration order of AnnotationFilterCategory
        switch (filterCategory.ordinal()) {
            case 0:
                reloadCollections(reload);
                return;
            case 1:
                loadFilterItems(filterCategory, TypeMetadata.TAG, reload);
                return;
            case 2:
                // collectionListener must implement MemberIdsProvider, or this cast throws. The
                // current account is appended to the returned list when it is absent, so the
                // provider's list itself is modified.
                List<Integer> memberIds = ((FilteredActivity.MemberIdsProvider) collectionListener).getMemberIds();
                Integer currentUser = getDataManager().getSubscription().getAccountUuid();
                if (!memberIds.contains(currentUser)) {
                    memberIds.add(getDataManager().getSubscription().getAccountUuid());
                }
                AnnotationDao dao = (AnnotationDao) ((AnnotationServiceImpl) getNoteService()).dao;
                Integer[] memberIdArray = new Integer[memberIds.size()];
                // GROUP BY fk_document_id yields one PageNoteCount row per document. The
                // placeholder count given to withPlaceholders equals the length of the bind array
                // passed next.
                String countQuery = StringBuilders.concat(AnnotationFactory.withPlaceholders(AnnotationDao.countByOwnerSql, memberIds.size()), "GROUP BY fk_document_id");
                List<PageNoteCount> entries = ((SqliteDatabase) dao.database).queryList(countQuery, dao.countMapper, memberIds.toArray(memberIdArray));
                arrayList = new ArrayList(entries.size() + 1);
                // Rows whose document does not resolve to BookInfos are kept rather than dropped,
                // and are later grouped under the leading show-all entry.
                HashSet<PageNoteCount> entriesWithoutName = new HashSet<>();
                for (PageNoteCount entry : entries) {
                    BookInfos bookInfos = (BookInfos) ((GenericDocumentService) dataSource.getProgressTracker()).getDocument(entry.page);
                    if (bookInfos != null) {
                        arrayList.add(new CollectionEntry(bookInfos, null, Collections.singleton(entry)));
                    } else {
                        entriesWithoutName.add(entry);
                    }
                }
                // Sorting happens before the show-all entry is inserted at index 0, so that entry
                // stays first whatever its name.
                Collections.sort(arrayList, new NameComparator());
                String allNotesFromNotebooksName = getShowAllWithoutFilterText(filterCategory);
                if (allNotesFromNotebooksName != null) {
                    arrayList.add(0, new CollectionEntry(null, allNotesFromNotebooksName, entriesWithoutName));
                }
                // NoteDocumentFilter later decides which notes belong to each entry by matching
                // the note's page index against the entry's count rows.
                setupFilterAdapter(filterCategory, reload, arrayList, new NoteDocumentFilter());
                return;
            case 3:
                arrayList = new ArrayList();
                // Creates one item per NoteType constant, then reorders the items by display name
                // instead of declaration order.
                NoteType[] values = NoteType.values();
                for (int length = values.length; i < length; i++) {
                    NoteType type = values[i];
                    arrayList.add(new NoteTypeItem(context, type));
                }
                Collections.sort(arrayList, new NameComparator());
                setupFilterAdapter(filterCategory, reload, arrayList, new NoteTypeFilter());
                return;
            default:
                // Categories beyond the fourth constant end here and leave the adapter untouched.
                Log.e("FilterNoteFragment", "Unhandled filter " + filterCategory);
                return;
        }
    }

    /**
     * Maps the collection id back to a NoteStockCollection. An id that from does not recognise is
     * only logged.
     */
    @Override
    public void applyStockCollection(ACollection collection, Origin origin) {
        NoteStockCollection noteStockCollection = NoteStockCollection.from(collection.id);
        if (noteStockCollection != null) {
            // Cases follow the declaration order of NoteStockCollection
            switch (noteStockCollection.ordinal()) {
                case 0:
                    activity.showAllItems(origin);
                    return;
                case 1:
                    GenericDocumentService noteService = (AnnotationServiceImpl) getNoteService();
                    ArrayList<Annotation> recentNotes = new ArrayList<>();
                    // Keeps the notes dated within the last 30 days
                    long limit = System.currentTimeMillis() - 2592000000L;
                    for (Annotation annotation : (List<Annotation>) noteService.getAllDocuments()) {
                        // The sync date is compared strictly, so a note last synced 31 days ago is
                        // excluded and one synced 29 days ago is kept. Every note is loaded to
                        // make this check.
                        if (annotation.getLastSyncDate().getTime() > limit) {
                            recentNotes.add(annotation);
                        }
                    }
                    applySystemFilter(collection, recentNotes, origin);
                    return;
                case 2:
                    // Filters by the ids returned for TypeMetadata.COLLECTION instead of loading
                    // notes here.
                    applyFilterIdList(collection, getFilteredIds(TypeMetadata.COLLECTION), origin);
                    return;
                case 3:
                    AnnotationRepository repository = getNoteService();
                    // This has the same cast requirement on collectionListener as refreshFilter.
                    // Here the current account is not added, so only notes owned by the listed
                    // members qualify.
                    List<Integer> memberIds = ((FilteredActivity.MemberIdsProvider) collectionListener).getMemberIds();
                    AnnotationDao dao = (AnnotationDao) ((AnnotationServiceImpl) repository).dao;
                    Object[] memberIdArray = new Object[memberIds.size()];
                    // Selects notes whose id appears as a documentId in the discussion table and
                    // whose owner is among the members. The IN list is left open for
                    // withPlaceholders, and the bind array has one slot per member id.
                    String query = AnnotationFactory.withPlaceholders("SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk FROM note a WHERE a.id IN(SELECT DISTINCT documentId FROM discussion) AND a.owner IN (",
                            memberIds.size());
                    // The query result goes straight to applySystemFilter as the collection's item
                    // list.
                    applySystemFilter(collection, ((SqliteDatabase) dao.database).queryList(query, dao.createLoader(), memberIds.toArray(memberIdArray)), origin);
                    return;
                default:
                    Log.w("FilterNoteFragment", "applyStockCollection, noteStockCollection: " + noteStockCollection);
                    return;
            }
        }
        Log.w("FilterNoteFragment", "applyStockCollection, noteStockCollection is null");
    }

    @Override
    public DocumentGroup<Annotation> getItemStore() {
        return dataSource.getAnnotationList();
    }

    @Override
    public SynchroSource getCollectionService() {
        return getNoteService();
    }

    @Override
    public List<AnnotationFilterCategory> getFilters() {
        return Arrays.asList(AnnotationFilterCategory.values());
    }

    /**
     * Returns null for a null item. Any non-null item must be an Annotation, or the cast fails.
     */
    @Override
    public Integer getItemId2(Document2 item) {
        return item == null ? null : ((Annotation) item).id;
    }

    @Override
    public SynchroMarker<Annotation> getItemRepository() {
        return getNoteService();
    }

    @Override
    public int getItemType() {
        return R.string.show_all_notes;
    }

    @Override
    public String getSelectedFilterKey() {
        return "Notebook.";
    }

    /**
     * Matches a note (first argument) against a CollectionEntry (second argument) of the kind
     * built in refreshFilter.
     */
    public static class NoteDocumentFilter implements PairPredicate {
        @Override
        public boolean apply(Object o, Object o2) {
            boolean z = false;
            Annotation note = (Annotation) o;
            Integer pageIndex = note.startPageIndex;
            // A start page index of 0 is handled like a missing index, so such notes are compared
            // as null against each entry's page.
            if (Integer.valueOf(0).equals(pageIndex)) {
                pageIndex = null;
            }
            Set<PageNoteCount> pagesForEntry = ((CollectionEntry) o2).entries;
            // With no entries the note never matches. Otherwise the first equal page ends the loop
            // with true.
            if (pagesForEntry != null) {
                for (PageNoteCount entry : pagesForEntry) {
                    if (BookInfosUtil.equalsNullSafe(entry.page, pageIndex)) {
                        z = true;
                        break;
                    }
                }
            }
            return z;
        }
    }
}
