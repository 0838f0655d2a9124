package com.ixrovel.android.library.ui.adapters;

import android.view.MenuItem;
import android.view.View;

import app.geometry.SelectionCallbacks;
import app.library.adapters.CommentMenuListener;
import app.library.adapters.HighlightDeleteListener;
import app.library.adapters.HighlightMenuListener;
import app.library.adapters.MenuEntry;
import app.library.adapters.NoteActionListener;
import app.library.adapters.NoteDeleteListener;
import app.library.adapters.NoteMenuActionListener;
import app.library.adapters.OpenReaderNoteMenuItem;
import app.library.adapters.ReaderNotesAdapter;
import app.panel.AnnotationPrefs;
import app.reader.controller.AbstractAnnotationController;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

/**
 * A row of the reader's side panel (notes, highlights, bookmarks of the open book): besides the notebook's
 * actions it goes to the note's place in the book, shares it and, for a highlight, copies or searches its text.
 */
public class ReaderNoteViewHolder extends NoteViewHolder {
    public final MnoActivity activity;
    public final AbstractAnnotationController controller;
    public final ReaderAnnotationsPanel.TabType tabType;
    public final AnnotationPrefs annotationPrefs;

    public ReaderNoteViewHolder(ReaderNotesAdapter adapter, MnoActivity activity, View view, SelectionCallbacks callbacks,
                                AbstractAnnotationController controller, ReaderAnnotationsPanel.TabType tabType,
                                AnnotationPrefs annotationPrefs) {
        super(adapter, callbacks, view, (app.selection.recycler.multi.AdapterHost) adapter.styleProvider);
        this.activity = activity;
        this.controller = controller;
        this.tabType = tabType;
        this.annotationPrefs = annotationPrefs;
    }

    /** Goes to the note's place in the book. */
    public void handleNoteAction(MenuItem item) {
        this.controller.gotoAnnotation(this.note);
    }

    /** Shares the note. */
    public void handleMenuAction(MenuItem item) {
        this.controller.getReaderController().shareAnnotation(this.note);
    }

    @Override
    public void populateMenuItems(List<MenuEntry> menuItems) {
        menuItems.add(new MenuEntry(this.context, R.string.open_label, R.drawable.toolbar_info, new NoteActionListener(this)));
        if (this.tabType == ReaderAnnotationsPanel.TabType.HIGHLIGHT) {
            HighlightPresenter presenter = this.controller.getHighlightPresenter();
            menuItems.add(new MenuEntry(this.context, R.string.copy_label, R.drawable.toolbar_copy, new HighlightDeleteListener(this, presenter)));
            menuItems.add(new MenuEntry(this.context, R.string.search_label, R.drawable.abc_ic_search_api_material, new HighlightMenuListener(this, presenter)));
        }
        if (this.tabType != ReaderAnnotationsPanel.TabType.BOOKMARK) {
            menuItems.add(new MenuEntry(this.context, R.string.edit_label, R.drawable.ic_menu_edit, new OpenReaderNoteMenuItem(this)));
        }
        if (this.isCommentEnabled) {
            menuItems.add(new MenuEntry(this.context, R.string.include_comments, R.drawable.ic_menu_info, new CommentMenuListener(this)));
        }
        menuItems.add(new MenuEntry(this.context, R.string.share_label, R.drawable.toolbar_share, new NoteMenuActionListener(this)));
        menuItems.add(new MenuEntry(this.context, R.string.delete_label, R.drawable.toolbar_delete, new NoteDeleteListener(this)));
    }
}
