/*
 * Menu-item click listener that sends the controller to the annotation stored in the bound view
 * holder when the item is clicked.
 */
package app.library.adapters;

import app.reader.controller.AbstractAnnotationController;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.AnnotationViewHolder;

public final class AnnotationOpenListener implements MenuItem.OnMenuItemClickListener {

    public final AnnotationViewHolder annotationHolder;

    public final AbstractAnnotationController controller;


    public AnnotationOpenListener(AnnotationViewHolder annotationHolder, AbstractAnnotationController controller) {
        this.annotationHolder = annotationHolder;
        this.controller = controller;
    }


    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AnnotationViewHolder annotationViewHolder = this.annotationHolder;
        // The annotation is read at click time, so it follows rebinding of the holder. Returning
        // true consumes the click.
        controller.gotoAnnotation(annotationViewHolder.annotation);
        return true;
    }
}
