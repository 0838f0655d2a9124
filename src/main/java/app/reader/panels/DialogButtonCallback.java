/*
 * Forwards a MaterialDialog button press to the SearchPanel2 given at construction by calling its
 * cancelSearch.
 */
package app.reader.panels;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/** The cancel button of the search progress dialog stops the search. */
public class DialogButtonCallback implements MaterialDialog.SingleButtonCallback {
    public final SearchPanel2 owner;

    public DialogButtonCallback(SearchPanel2 searchPanel2) {
        this.owner = searchPanel2;
    }

    @Override
    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
        // Both the dialog and the action are ignored, so any button this callback is attached to
        // cancels the search.
        owner.cancelSearch();
    }
}
