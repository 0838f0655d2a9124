/*
 * Click handler that builds an AnnotationDialogController from the holder, its account service and
 * the app component's highlighter. It then calls deactivate with the activity and the holder's
 * bookInfos.
 */
package app.annotation.ui;

import app.library.LibraryDataManagerBase;

import android.view.View;

import com.ixrovel.android.library.activities.MnoActivity;

public final class ShowSettingsClickListener implements View.OnClickListener {
    public final MnoActivity activity;
    public final BookInfosView holder;

    public ShowSettingsClickListener(BookInfosView bookInfosView, MnoActivity mnoActivity) {
        this.holder = bookInfosView;
        this.activity = mnoActivity;
    }

    @Override
    public final void onClick(View view) {
        BookInfosView bookInfosView = this.holder;
        MnoActivity mnoActivity = this.activity;
        // The app component must be a LibraryDataManagerBase or the cast throws
        // ClassCastException; a new controller is made on every click.
        new AnnotationDialogController(bookInfosView, bookInfosView.accountService, ((LibraryDataManagerBase) mnoActivity.getAppComponent()).getHighlighter()).deactivate(mnoActivity, bookInfosView.bookInfos);
    }
}
