package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.android.adapters.DocumentViewHolder_ViewBinding;
import com.ixrovel.android.library.view.HighlightTextView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class NoteViewHolder_ViewBinding extends DocumentViewHolder_ViewBinding {
    private NoteViewHolder target;

    @UiThread
    public NoteViewHolder_ViewBinding(NoteViewHolder target, View source) {
        super(target, source);
        this.target = target;
        target.blocItem = source.findViewById(R.id.book_bloc_item_list);
        target.titleView = Utils.castView(source.findViewById(R.id.title_view), R.id.title_view, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.castView(source.findViewById(R.id.subtitle_view), R.id.subtitle_view, "field 'subtitleView'", TextView.class);
        target.dicoTypeIcon = Utils.castView(source.findViewById(R.id.dico_type), R.id.dico_type, "field 'dicoTypeIcon'", ImageView.class);
        target.highlightedText = Utils.castView(source.findViewById(R.id.highlighted_text), R.id.highlighted_text, "field 'highlightedText'", HighlightTextView.class);
        target.highlightedTextArea = source.findViewById(R.id.highlighted_text_area);
        target.bubbleAndSharingArea = source.findViewById(R.id.bubble_and_sharing_area);
        target.bubbleView = Utils.castView(source.findViewById(R.id.bubble), R.id.bubble, "field 'bubbleView'", ImageView.class);
        target.avatarView = Utils.castView(source.findViewById(R.id.avatar), R.id.avatar, "field 'avatarView'", ImageView.class);
        target.nbComments = Utils.castView(source.findViewById(R.id.nb_comments), R.id.nb_comments, "field 'nbComments'", TextView.class);
        target.noteContents = Utils.castView(source.findViewById(R.id.note_contents), R.id.note_contents, "field 'noteContents'", TextView.class);
        target.sketchNoteThumbnail = Utils.castView(source.findViewById(R.id.sketch_note_thumbnail), R.id.sketch_note_thumbnail, "field 'sketchNoteThumbnail'", ImageView.class);
        target.sketchNoteThumbnailBig = Utils.castView(source.findViewById(R.id.graph_note), R.id.graph_note, "field 'sketchNoteThumbnailBig'", ImageView.class);
        target.bookHeaderSeparator = Utils.castView(source.findViewById(R.id.category_separator), R.id.category_separator, "field 'bookHeaderSeparator'", TextView.class);
        target.separator = source.findViewById(R.id.separator);
        target.smallSeparator = source.findViewById(R.id.description_separator);
    }

    @Override
    public void unbind() {
        NoteViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.blocItem = null;
        target.titleView = null;
        target.subtitleView = null;
        target.dicoTypeIcon = null;
        target.highlightedText = null;
        target.highlightedTextArea = null;
        target.bubbleAndSharingArea = null;
        target.bubbleView = null;
        target.avatarView = null;
        target.nbComments = null;
        target.noteContents = null;
        target.sketchNoteThumbnail = null;
        target.sketchNoteThumbnailBig = null;
        target.bookHeaderSeparator = null;
        target.separator = null;
        target.smallSeparator = null;
        super.unbind();
    }
}
