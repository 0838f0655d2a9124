/*
 * Shows annotations in the reader's notes panel as a sectioned list. It reuses the shared
 * annotation adapter but swaps in an item presenter built from the app's annotation service, the
 * reader's layout manager and the given filter. Each row is bound with the reader-notes background
 * and a checked state taken from the current filter. Each new row's holder also gets the
 * annotation controller, the panel tab and the annotation preferences.
 */
package app.library.adapters;

import app.annotation.ui.AnnotationItemHolder;
import app.library.LibraryDataManagerBase;
import app.geometry.SelectionCallbacks;
import app.reader.controller.AbstractAnnotationController;
import app.reader.services.ReaderServices;
import app.ui.ViewUtils;

import app.selection.recycler.multi.AdapterHost;
import app.panel.AnnotationPrefs;
import app.core.android.library.adapters.items.SectionedAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.ButterKnife;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.ui.adapters.NoteViewHolder;
import com.ixrovel.android.library.ui.adapters.ReaderNoteViewHolder;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class ReaderNotesAdapter extends AnnotationAdapter2 implements SectionedAdapter {

    public final Consumer<Annotation> annotationFilter;
    public final boolean filterEnabled;
    public final ReaderAnnotationsPanel.TabType tabType;
    public final AnnotationPrefs annotationPrefs;

    public final AbstractAnnotationController controller;


    public ReaderNotesAdapter(ItemActionListener<Annotation> callback, SelectionCallbacks selectionCallbacks, MnoActivity ctx, LibraryListAdapter.DocumentOpener<Annotation> notesProvider, int layoutResId,
                              List<Annotation> objects, ReaderServices readerServices, AdapterHost adapterHost,
                              AbstractAnnotationController controller, ReaderAnnotationsPanel.TabType tabType,
                              boolean filterEnabled, AnnotationPrefs annotationPrefs, Consumer<Annotation> annotationFilter) {
        super(callback, selectionCallbacks, ctx, notesProvider, layoutResId, objects, readerServices, adapterHost);

        // The activity's app component must be a LibraryDataManagerBase. Its annotation service
        // and the reader's layout manager feed the presenter that the base adapter uses for row
        // content.
        presenter = new AnnotationItemHolder(ctx, ((LibraryDataManagerBase) ctx.getAppComponent()).annotationService, readerServices.getLayoutManager(), actionFactory, annotationFilter);
        this.controller = controller;
        this.tabType = tabType;
        this.filterEnabled = filterEnabled;
        this.annotationPrefs = annotationPrefs;
        this.annotationFilter = annotationFilter;
    }

    /** Called by the reader's panel once it has replaced the rows: the list shows them (replaceItems keeps the rows shown). */
    @Override
    public void setSectionsEnabled(boolean enabled) {
        resetFilter(true);
    }

    @Override
    public boolean hasBookInfos(Annotation note) {
        // Reports the constructor's filterEnabled flag, whatever the note.
        return filterEnabled;
    }

    @Override
    public boolean isInReader() {
        return true;
    }

    @Override
    public void onBindViewHolder(NoteViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The theme attribute is resolved to a drawable resource on every bind, so each bind picks
        // up the current theme's background.
        final int backgroundColor = ViewUtils.resolveAttrResId(activity, R.attr.simple_list_background_reader_notes);
        Drawable backgroundDrawable = AppCompatResources.getDrawable(activity, backgroundColor);

        ViewUtils.setBackgroundCompat(viewHolder.itemView, backgroundDrawable);

        // The row view must implement Checkable. It is checked exactly when the current filter
        // accepts the bound note.
        boolean checked = filter.accepts(viewHolder.note);
        ((Checkable) viewHolder.itemView).setChecked(checked);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        // Each holder gets this adapter plus the controller, tab and prefs. ButterKnife then binds
        // its annotated views, and the tag lets code that has only the view find its holder.
        ReaderNoteViewHolder holder = new ReaderNoteViewHolder(this, activity, view, selectionHelper, controller, tabType, annotationPrefs);

        ButterKnife.bind(holder, view);
        view.setTag(holder);
        return holder;
    }

}
