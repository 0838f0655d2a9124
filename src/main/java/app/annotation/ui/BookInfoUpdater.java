/*
 * Bundles a presenter, a book's details, three text views, an enabled flag and a button into a
 * Runnable, so the binding can be handed off and run later with the values captured at
 * construction. When run, the presenter fills the text views, then the button's visibility is set
 * from the book details.
 */
package app.annotation.ui;

import android.widget.Button;
import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;

import app.ui.ViewUtils;

public final class BookInfoUpdater implements Runnable {
    public final BookInfosPresenter host;
    public final BookInfos bookInfos;
    public final TextView titleView;
    public final TextView authorView;
    public final TextView subtitleView;
    public final boolean enabled;
    public final Button actionButton;

    public BookInfoUpdater(BookInfosPresenter bookInfosPresenter, BookInfos bookInfos, TextView textView, TextView textView2, TextView textView3, boolean z, Button button) {
        this.host = bookInfosPresenter;
        this.bookInfos = bookInfos;
        this.titleView = textView;
        this.authorView = textView2;
        this.subtitleView = textView3;
        this.enabled = z;
        this.actionButton = button;
    }

    @Override
    public final void run() {
        BookInfosPresenter host = this.host;
        BookInfos bookInfos = this.bookInfos;
        TextView titleView = this.titleView;
        TextView authorView = this.authorView;
        TextView subtitleView = this.subtitleView;
        boolean enabled = this.enabled;
        Button actionButton = this.actionButton;
        // The enabled flag goes to the presenter unchanged; this class never reads it itself.
        host.bindFileInfos(bookInfos, titleView, authorView, subtitleView, enabled);
        // The button is shown only while isNotYetValid() is true and is hidden otherwise; this
        // runs after the text views are bound.
        ViewUtils.setVisibility(actionButton, bookInfos.isNotYetValid());
    }
}
