/*
 * Wires the views of an annotation row into the fields of an AnnotationViewHolder and clears them
 * again on unbind. The parent binding runs first when binding and last when unbinding, so the base
 * holder's views are set before these fields and released after them.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class AnnotationViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private AnnotationViewHolder target;

    @UiThread
    public AnnotationViewHolder_ViewBinding(AnnotationViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup here uses findViewById, so a layout without that id leaves the field null
        // instead of failing. A view of the wrong type with that id still fails in the cast.
        target.titleView = Utils.castView(source.findViewById(R.id.title_view), R.id.title_view, "field 'titleView'", TextView.class);
        target.pageNumberView = Utils.castView(source.findViewById(R.id.page_number), R.id.page_number, "field 'pageNumberView'", TextView.class);
        target.avatarIcon = Utils.castView(source.findViewById(R.id.avatar), R.id.avatar, "field 'avatarIcon'", ImageView.class);
        target.tagsView = Utils.castView(source.findViewById(R.id.tags_icon_btn), R.id.tags_icon_btn, "field 'tagsView'", TextView.class);
        target.backgroundView = source.findViewById(R.id.book_annotation_item_view);
    }

    @Override
    public void unbind() {
        AnnotationViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind call throw instead of touching
        // an already released holder.
        this.target = null;
        target.titleView = null;
        target.pageNumberView = null;
        target.avatarIcon = null;
        target.tagsView = null;
        target.backgroundView = null;
        super.unbind();
    }
}
