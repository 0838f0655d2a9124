package com.ixrovel.android.library.activities;

import app.annotation.service.BookInfosRepository;
import app.cache.document.DocumentCopy;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.DocumentGroup;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import app.cloudsync.AnnotationDeleteTask;
import app.cloudsync.DeleteTask;
import app.download.AnnotationDeleteAction;
import app.download.DeleteAction;
import app.geometry.AnnotationLabelProvider;
import app.geometry.FilteredDocumentActions;
import app.geometry.NotebookDisplayConsumer;
import app.geometry.NotebookRefreshOnResume;
import app.geometry.ViewClickRunnableListener;
import app.library.adapters.AnnotationAdapter2;
import app.library.adapters.LibraryListAdapter;
import app.library.request.SortOption;
import app.library.request.filter.AnnotationTextFilter;
import app.notes.export.NoteFileStore;
import app.notes.export.NoteShareUtils;
import app.notes.export.ShareTextBuilder;
import app.quickaction.QuickActionItem;
import app.reader.panels.BaseReaderView;
import app.quickaction.QuickActionPopup;
import app.theme2.Validator;
import app.ui.ViewUtils;
import common.AnnotationFactory;
import library.sort.AnnotationSorter;
import library.sort.AnnotationTitleComparator;
import library.sort.LastModifiedComparator;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.notes.activities.DrawNoteActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.filter.AnnotationFilterCategory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The notebook: the notes, highlights and bookmarks of every book of the library, filtered by the side panel,
 * sorted by book, title or date, shared, deleted and opened like the library's books.
 */
public class NotebookActivity extends FilteredActivity<Annotation, AnnotationFilterCategory>
        implements LibraryListAdapter.DocumentOpener<Annotation>, AnnotationSorter.ActivityHost, AnnotationLabelProvider {

    /** Set when notes changed outside this screen (reader, sync, sign-in): the list reloads on the next resume. */
    public static boolean mustRefresh;

    public final SortOption<Annotation>[] sortOrders;
    public boolean refreshing;

    public NotebookActivity() {
        super(MnoActivityType.Note, false);
        this.sortOrders = new SortOption[]{
                new SortOption<>("book", R.string.book, new AnnotationSorter(this, "book"), false),
                new SortOption<>("title", R.string.by_title, new AnnotationTitleComparator(this, "title_label"), false),
                new SortOption<>("date", R.string.by_addition_date, new LastModifiedComparator<>(), true)};
    }

    public static void notifyMustRefresh() {
        mustRefresh = true;
    }

    /** The popup offering the two kinds of new note: a text note and a drawn (sketch) note. */
    public static QuickActionPopup createNotePopup(View anchor, Runnable textNote, Runnable sketchNote) {
        QuickActionPopup popup = new QuickActionPopup(anchor);
        Context context = anchor.getContext();
        popup.addActionItem(
                new QuickActionItem(context.getString(R.string.notetype_text), AppCompatResources.getDrawable(context, R.drawable.reader_icon_note_text_light), false, new ViewClickRunnableListener(popup, textNote)),
                new QuickActionItem(context.getString(R.string.notetype_sketch), AppCompatResources.getDrawable(context, R.drawable.reader_icon_note_sketch_light), false, new ViewClickRunnableListener(popup, sketchNote)));
        popup.prepare();
        return popup;
    }

    @Override
    public BookInfosRepository getBookRepository() {
        return getDataManager().getProgressTracker();
    }

    /** Reloads the notes when they changed since the screen last showed them. */
    public void refreshDataIfNeeded() {
        if (mustRefresh) {
            mustRefresh = false;
            setRefreshing(true);
            Observable.just(Boolean.TRUE).compose(this.<Boolean>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NotebookDisplayConsumer(this), Functions.ON_ERROR_MISSING);
        }
    }

    /** Shows the progress bar while the notes reload. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        ViewUtils.setVisibleOrGone(findViewById(R.id.global_sync_progress), refreshing);
    }

    /** Shows the given notes in the list again, or takes them out of it (without deleting them). */
    public void setItemsVisible(List items, boolean visible) {
        if (this.adapter == null) {
            return;
        }
        List<Annotation> shown = new ArrayList<>(this.adapter.items);
        for (Object item : items) {
            Annotation annotation = (Annotation) item;
            if (visible && !shown.contains(annotation)) {
                shown.add(annotation);
            } else if (!visible) {
                shown.remove(annotation);
            }
        }
        this.adapter.replaceItems(shown);
        this.adapter.resetFilter(true);
    }

    @Override
    public List<DocumentCopy> labelsFor(Annotation annotation) {
        return ((CommentServiceImpl<Annotation>) ((GenericDocumentService) getDataManager().getBookmarkStore()).documentStore).getComments(annotation);
    }

    @Override
    public int getMainLayoutResId() {
        return R.layout.notebook_main;
    }

    @Override
    public int getToolbarMenuResId() {
        return R.menu.toolbar_notebook;
    }

    @Override
    public int getTitleResId() {
        return R.string.list_of_notes_title;
    }

    @Override
    public int getLayoutResId() {
        return getViewType() == ViewType.LIST ? R.layout.notebook_list_item : R.layout.notebook_thumbnail_item;
    }

    @Override
    public ViewType getDefaultViewType() {
        return ViewType.LIST;
    }

    @Override
    public DocumentType getDefaultDocumentType() {
        return DocumentType.ANNOTATION;
    }

    @Override
    public List<SortOption<Annotation>> getSortCriteriaList() {
        return Arrays.asList(this.sortOrders);
    }

    @Override
    public SortOption<Annotation> getDefaultSortCriteria() {
        return this.sortOrders[0];
    }

    @Override
    public SynchroSource<Annotation> getDataProvider() {
        return getDataManager().getBookmarkStore();
    }

    @Override
    public LibraryListAdapter<Annotation, ?> createAdapter(List<Annotation> items) {
        return new AnnotationAdapter2(new FilteredDocumentActions<>(this, getDataProvider(), this), this.selectionManager, this, this,
                getLayoutResId(), items, getDataManager(), this.selectionState);
    }

    @NonNull
    @Override
    public DeleteAction<Annotation> getDeleter() {
        return new AnnotationDeleteAction(this, this.selectionManager::exitSelectionMode, new NotebookDisplayConsumer(this));
    }

    @Override
    public DocumentGroup<Annotation> getCollectionManager() {
        return getDataManager().getAnnotationList();
    }

    @Override
    public Validator<Annotation> createSearchFilter(String query) {
        return new AnnotationTextFilter(query.toUpperCase());
    }

    @Override
    public void shareItems() {
        NoteShareUtils.shareAnnotations(getSelectedItems(), getDataManager().getHighlighter(), getBookRepository(), getSyncStore(), this, this);
        this.selectionManager.exitSelectionMode();
    }

    @Override
    public boolean isExportVisible() {
        return true;
    }

    /** The selected notes, in the list's order, as the export view's HTML synthesis (grouped as the list is). */
    @Override
    public boolean handleMenuItem(int itemId) {
        if (itemId == R.id.add) { // a new note, written (text) or drawn (sketch), of no book
            BaseReaderView.pendingAnnotation = null;
            createNotePopup(getLibraryToolbar().getItemView(R.id.add), () -> AnnotationInfosActivity.openAnnotation(this, AnnotationFactory.create(ContentType.TEXT), false, false),
                    () -> startActivity(new Intent(this, DrawNoteActivity.class))).show();
            return true;
        }
        if (itemId != R.id.export) {
            return super.handleMenuItem(itemId);
        }
        AnnotationAdapter2 notes = (AnnotationAdapter2) this.adapter;
        List<Annotation> selected = new ArrayList<>(getSelectedItems());
        Collections.sort(selected, notes.comparator);
        ExportWebViewActivity.annotations = selected;
        String html = new ShareTextBuilder(this, getSyncStore(), this).buildHtml(selected, "book".equals(notes.comparator.label) ? notes.providerFormat : notes.defaultFormat, true);
        try {
            File file = NoteFileStore.instance.exportHtml(html, getString(R.string.note_synthesis));
            startActivity(new Intent(this, ExportWebViewActivity.class).putExtra("URL", "file://" + file.getAbsolutePath()));
        } catch (IOException e) {
            Log.w("NotebookActivity", e.getMessage(), e);
        }
        this.selectionManager.exitSelectionMode();
        return true;
    }

    @Override
    public boolean hasCloudPlan() {
        return getCloudService().hasSyncNotesFeature();
    }

    @Override
    public DeleteTask<Annotation> createCloudActions() {
        return new AnnotationDeleteTask(getSelectedItems(), getDataManager(), this, this::refreshUIAndExitSelectionMode);
    }

    @Override
    public void openDocument(Annotation annotation) {
        AnnotationInfosActivity.openAnnotation(this, annotation, false, false, false);
    }

    @Override
    public EmptyListArea getEmptyResultArea() {
        return EmptyListArea.READER_NOTES_PANEL;
    }

    @Override
    public void onResume() {
        super.onResume();
        runAfterApplicationInitialized(new NotebookRefreshOnResume(this));
    }

    @Override
    public String getScreenName() {
        return "Notebook";
    }
}
