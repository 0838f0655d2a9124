package app.core.android.library.adapters.items;

import app.reader.controller.AbstractAnnotationController;

import android.view.View;

import com.ixrovel.android.library.ui.adapters.AnnotationViewHolder;

/** A tap on a bookmark row (its view holds the row's holder as tag): the reader goes to the bookmark. */
public final class BookmarkClickListener implements View.OnClickListener {
    public final AbstractAnnotationController controller;

    public BookmarkClickListener(AbstractAnnotationController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof AnnotationViewHolder && ((AnnotationViewHolder) tag).annotation != null) {
            this.controller.gotoAnnotation(((AnnotationViewHolder) tag).annotation);
        }
    }
}
