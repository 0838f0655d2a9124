/*
 * Builds and shows a modal, indeterminate loading dialog in the OPDS viewer and stores it in the
 * shared EntryHolder. SearchResultConsumer later dismisses it from there.
 */
package app.opds.listeners;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.eula.MathUtils;

public final class ShowLoadingDialogRunnable implements Runnable {

    public final EntryHolder searchState;
    public final OpdsViewerActivity viewerActivity;

    public ShowLoadingDialogRunnable(EntryHolder searchState, OpdsViewerActivity viewerActivity) {
        this.searchState = searchState;
        this.viewerActivity = viewerActivity;
    }

    @Override
    public final void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(viewerActivity);
        builder.content(R.string.loading);
        // Neither back nor a touch outside closes it, so it stays until code dismisses it.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.progress(true, 0);
        builder.progressIndeterminateStyle(false);
        // The assignment inside the call stores the dialog before it is shown, so a later dismiss
        // through the EntryHolder finds it.
        MathUtils.showDialog(viewerActivity, searchState.dialog = builder.build(), false);
    }
}
