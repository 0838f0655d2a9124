/*
 * Click handler that shows or hides an annotation's comments based on an int captured at
 * construction. A positive value toggles the comment list and fills it when it becomes visible,
 * while zero or below hides the list. The root view is shown only for exactly zero.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.ebookreader.model.Annotation;

import app.ui.ViewUtils;

public final class ToggleCommentsClickListener implements View.OnClickListener {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;
    public final TextView titleView;
    public final int visibility;
    public final RecyclerView recyclerView;
    public final View rootView;

    public ToggleCommentsClickListener(AnnotationPresenter annotationPresenter, Annotation annotation, TextView textView, int i, RecyclerView recyclerView, View view) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
        this.titleView = textView;
        this.visibility = i;
        this.recyclerView = recyclerView;
        this.rootView = view;
    }

    @Override
    public final void onClick(View view) {
        AnnotationPresenter presenter = this.presenter;
        Annotation annotation = this.annotation;
        TextView titleView = this.titleView;
        int visibility = this.visibility;
        RecyclerView recyclerView = this.recyclerView;
        View rootView = this.rootView;
        // Example: with 0 the root view is shown and the list is hidden; with 3 the root view is
        // hidden and the list flips.
        ViewUtils.setVisibility(rootView, visibility == 0);
        if (visibility > 0) {
            ViewUtils.toggleVisibility(recyclerView);
            // The list is filled only when it has just become visible, not when it is being
            // hidden.
            if (ViewUtils.isVisible(recyclerView)) {
                presenter.setupCommentsList(annotation, recyclerView, titleView, rootView);
            }
        } else {
            ViewUtils.setGone(recyclerView);
        }
    }
}
