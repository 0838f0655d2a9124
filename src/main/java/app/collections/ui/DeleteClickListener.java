/*
 * Click listener for a collection dialog's delete button that does not delete directly: it opens a
 * confirmation prompt on the activity and hands over a NotifyItemRunnable, built from the dialog
 * and the collection, as the action to run.
 */
package app.collections.ui;

import android.content.DialogInterface;

import app.eula.MathUtils.DialogHelper;
import app.metadata.model.CollectionMetadata;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final CollectionDialog collectionDialog;
    public final MnoActivity activity;
    public final CollectionMetadata collection;

    public DeleteClickListener(CollectionDialog collectionDialog, MnoActivity mnoActivity, CollectionMetadata collectionMetadata) {
        this.collectionDialog = collectionDialog;
        this.activity = mnoActivity;
        this.collection = collectionMetadata;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The delete label serves as the prompt's title and the confirm message as its text, both
        // as string resources.
        DialogHelper.showConfirmation(this.activity, R.string.delete_label, R.string.collections_confirm_delete,
                new NotifyItemRunnable(this.collectionDialog, this.collection));
    }
}
