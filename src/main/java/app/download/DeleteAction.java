/*
 * Base class for deleting documents of one type. confirmDelete builds a DeletionBatch from the
 * chosen documents and titles its cloud and local groups with the subclass's plural labels. It
 * then shows a DeleteDocumentsDialog whose buttons go to a DeleteConfirmListener bound to this
 * action and batch. Subclasses start the actual deletion in onDeleteSelected and describe the
 * dialog through the other abstract methods.
 */
package app.download;

import android.content.Context;

import app.cache.document.Document2;
import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;
import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.library.ui.DeleteDocumentsDialog;

import java.util.Collection;

/**
 * Actions to delete a document.
 * @param <T> The document type.
 */
public abstract class DeleteAction<T extends Document2> {

    public final DialogHost host;
    public final Runnable onDone;
    public final Consumer<DeletionBatch<T>> callback;
    /**
     * Read from the host once in the constructor, so the host must already provide its context at
     * creation.
     */
    public final Context context;

    public DeleteAction(DialogHost host, final Runnable onDone, Consumer<DeletionBatch<T>> callback) {
        this.host = host;
        this.onDone = onDone;
        this.callback = callback;
        context = host.getContext();
    }

    public void confirmDelete(Collection<T> ids) {
        String message = getDeleteMessage(ids);
        DeletionBatch<T> batch = new DeletionBatch<T>(ids, context);
        // The titles are set after the batch splits the documents into groups, so each label fits
        // its own count; one cloud item gets the singular form.
        batch.cloudGroup.title = getPluralLabel(batch.cloudGroup.size());
        batch.localGroup.title = getPluralLabel(batch.localGroup.size());

        DeleteDocumentsDialog<T> dialog = new DeleteDocumentsDialog<T>(context, getDocumentType(), message, batch);

        DeleteConfirmListener listener = new DeleteConfirmListener(this, batch);
        dialog.setButtonListener(listener);
        dialog.showDialog();
    }

    /**
     * Receives the same batch that the dialog displayed, with its group titles already set.
     */
    public abstract void onDeleteSelected(DeletionBatch<T> deletionBatch);

    public abstract String getDeleteMessage(Collection<T> ids);

    public abstract DocumentType getDocumentType();

    public abstract String getPluralLabel(int count);
}
