package com.ixrovel.android.home;

import app.annotation.ui.BaseBookInfosAdapter;
import app.cache.synchro.GenericDocumentService;
import app.download.AnnotationDeleteAction;
import app.home.AnnotationThumbnailListener;
import app.home.BaseListFragment;
import app.home.RecentNotesNoOpRunnable;
import app.home.RecentNotesRefreshConsumer;
import app.library.adapters.AnnotationAdapter2;
import app.library.adapters.ItemActionsHandler;
import app.library.adapters.LibraryListAdapter;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The home gallery of the notes added last, most recent first, shown as thumbnails. */
public class HomeRecentlyAddedNotesFragment extends BaseListFragment<Annotation> {
    public static final int initialPosition = 0;
    public static final int MAX_ITEMS = 20;
    public AnnotationAdapter2 notesAdapter;

    @Override
    public BaseBookInfosAdapter createAdapter(HomeActivity activity) {
        AnnotationDeleteAction deleteAction = new AnnotationDeleteAction(activity, RecentNotesNoOpRunnable.INSTANCE, new RecentNotesRefreshConsumer(this));
        ItemActionsHandler<Annotation> actionHandler = new ItemActionsHandler<>(activity, this.application.getHighlighter(), deleteAction);
        this.notesAdapter = new AnnotationAdapter2(actionHandler, null, activity, new AnnotationThumbnailListener(activity), R.layout.notebook_thumbnail_item, new ArrayList<>(), this.application, null);
        this.notesAdapter.setViewType(ViewType.MEDIUM_THUMBNAIL);
        return this.notesAdapter;
    }

    @Override
    public LibraryListAdapter<Annotation, ?> getAdapter() {
        return this.notesAdapter;
    }

    @Override
    public int getItemCount() {
        return this.notesAdapter != null ? this.notesAdapter.getItemCount() : 0;
    }

    @Override
    public HomeGalleryMode getGalleryMode() {
        return HomeGalleryMode.RECENTLY_ADDED_NOTES;
    }

    @Override
    public List<Annotation> getItems() {
        List<Annotation> notes = new ArrayList<>(((GenericDocumentService<Annotation>) this.application.getHighlighter()).getAllDocuments());
        Collections.sort(notes, (n1, n2) -> {
            Date d1 = n1.getAddedDate();
            Date d2 = n2.getAddedDate();
            return d1 == null ? (d2 == null ? 0 : 1) : d2 == null ? -1 : d2.compareTo(d1);
        });
        return notes.size() > MAX_ITEMS ? new ArrayList<>(notes.subList(0, MAX_ITEMS)) : notes;
    }

    @Override
    public void updateThumbnailTitle() {
        if (this.notesAdapter != null) {
            this.notesAdapter.notifyDataSetChanged();
        }
    }
}
