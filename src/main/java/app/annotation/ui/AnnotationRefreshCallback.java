/*
 * Turns a comment-list action into a refresh of one annotation's comment display. Each action asks
 * the presenter to rebind the comment count for the captured annotation, using its title view,
 * list and root view, with true as the third argument.
 */
package app.annotation.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.ebookreader.model.Annotation;

import app.library.adapters.CommentListAdapter;

public final class AnnotationRefreshCallback implements CommentListAdapter.CommentActionListener {
    public final AnnotationPresenter presenter;
    public final Annotation annotation;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public final View rootView;

    public AnnotationRefreshCallback(AnnotationPresenter annotationPresenter, Annotation annotation, TextView textView, RecyclerView recyclerView, View view) {
        this.presenter = annotationPresenter;
        this.annotation = annotation;
        this.titleView = textView;
        this.recyclerView = recyclerView;
        this.rootView = view;
    }

    /**
     * No argument describes the action, so every call rebinds the annotation and views captured at
     * construction.
     */
    @Override
    public final void onAction() {
        this.presenter.bindCommentCount(this.annotation, this.titleView, true, this.recyclerView, this.rootView);
    }
}
