/*
 * Yes-button handler of the outside-folder dialog: starts a BookMoveTask with the outside books
 * and the full requested collection. The raw Collection and List fields hold the BookInfos values
 * passed in by AddBooksForSynchronization.
 */
package app.cloudsync;

import android.content.DialogInterface;

import java.util.Collection;
import java.util.List;

public final class StartSyncClickListener implements DialogInterface.OnClickListener {
    public final AddBooksForSynchronization task;
    public final Collection collection;
    public final List list;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AddBooksForSynchronization addBooksForSynchronization = task;
        Collection collection = this.collection;
        List list = this.list;
        // The task's activity is non-null here, because the dialog is only shown when it is.
        new BookMoveTask(addBooksForSynchronization, list, collection).execute(addBooksForSynchronization.activity);
    }

    public StartSyncClickListener(AddBooksForSynchronization task, Collection collection, List list) {
        this.task = task;
        this.collection = collection;
        this.list = list;
    }
}
