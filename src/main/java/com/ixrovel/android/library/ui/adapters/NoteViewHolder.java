package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cloud.share.SharingEntry;
import app.geometry.SelectionCallbacks;
import app.library.adapters.AnnotationAdapter2;
import app.library.adapters.DeleteNoteMenuItem;
import app.library.adapters.MenuEntry;
import app.library.adapters.OpenCommentMenuItem;
import app.library.adapters.OpenNoteMenuItem;
import app.selection.recycler.multi.AdapterHost;
import app.ui.ViewUtils;

import butterknife.BindView;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.adapters.DocumentViewHolder;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.android.library.view.HighlightTextView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

/** A row of the notes lists (notebook, home, reader panel): the note's text or drawing, its book, tags and comments. */
public class NoteViewHolder extends DocumentViewHolder<Annotation, SharingEntry, NoteViewHolder> {
    public final AnnotationAdapter2 noteItemAdapter;
    public Annotation note;
    /** The note's book is in the library: its comments can be opened. */
    public boolean isCommentEnabled;
    @BindView(R.id.book_bloc_item_list)
    @Nullable
    public View blocItem;
    @BindView(R.id.title_view)
    @Nullable
    public TextView titleView;
    @BindView(R.id.subtitle_view)
    @Nullable
    public TextView subtitleView;
    @BindView(R.id.dico_type)
    @Nullable
    public ImageView dicoTypeIcon;
    @BindView(R.id.highlighted_text)
    @Nullable
    public HighlightTextView highlightedText;
    @BindView(R.id.highlighted_text_area)
    @Nullable
    public View highlightedTextArea;
    @BindView(R.id.bubble_and_sharing_area)
    @Nullable
    public View bubbleAndSharingArea;
    @BindView(R.id.bubble)
    @Nullable
    public ImageView bubbleView;
    @BindView(R.id.avatar)
    @Nullable
    public ImageView avatarView;
    @BindView(R.id.nb_comments)
    @Nullable
    public TextView nbComments;
    @BindView(R.id.note_contents)
    @Nullable
    public TextView noteContents;
    @BindView(R.id.sketch_note_thumbnail)
    @Nullable
    public ImageView sketchNoteThumbnail;
    @BindView(R.id.graph_note)
    @Nullable
    public ImageView sketchNoteThumbnailBig;
    /** The title of the book heading each group of notes when they are sorted by book. */
    @BindView(R.id.category_separator)
    @Nullable
    public TextView bookHeaderSeparator;
    @BindView(R.id.separator)
    @Nullable
    public View separator;
    @BindView(R.id.description_separator)
    @Nullable
    public View smallSeparator;

    public NoteViewHolder(AnnotationAdapter2 adapter, SelectionCallbacks callbacks, View view, AdapterHost adapterHost) {
        super(adapter, callbacks, view, adapterHost);
        this.noteItemAdapter = adapter;
    }

    @Override
    public Annotation getDocument() {
        return this.note;
    }

    /** Opens the note's page on its comments. */
    public void openCommentAnnotation(Annotation annotation) {
        AnnotationAdapter2 adapter = this.noteItemAdapter;
        AnnotationInfosActivity.openAnnotation(adapter.activity, annotation, adapter.isInReader(), false, true);
    }

    /** The thumbnail rows show the drawing or the text alone, without the highlighted passage and the comments. */
    public void applyThumbnailMode() {
        ViewUtils.setGone(this.highlightedTextArea);
        ViewUtils.setGone(this.nbComments);
        ViewUtils.setGone(this.subtitleView);
    }

    @Override
    public void populateMenuItems(List<MenuEntry> menuItems) {
        menuItems.add(new MenuEntry(this.context, R.string.open_label, R.drawable.toolbar_info, new DeleteNoteMenuItem(this)));
        menuItems.add(new MenuEntry(this.context, R.string.edit_label, R.drawable.ic_menu_edit, new OpenNoteMenuItem(this)));
        if (this.isCommentEnabled) {
            menuItems.add(new MenuEntry(this.context, R.string.include_comments, R.drawable.ic_menu_info, new OpenCommentMenuItem(this)));
        }
        addTagMenuItem(menuItems);
        addCollectionMenuItems(menuItems);
        addDeleteMenuItem(menuItems);
    }

    @Override
    public void viewClicked(View view) {
        this.noteItemAdapter.onPositionChanged(getAdapterPosition());
    }
}
