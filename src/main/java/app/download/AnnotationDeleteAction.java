/*
 * Deletes annotations through the shared DeleteAction confirm flow. After the user confirms,
 * onDeleteSelected records whether the batch is a cloud deletion and runs an AnnotationDeleteTask
 * on the host with the caller's callback. The other overrides supply the message, document type
 * and plural labels that the confirmation dialog shows.
 */
package app.download;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;

/**
 * Actions to delete annotations.
 */
public class AnnotationDeleteAction extends DeleteAction<Annotation> {

	/**
	 * Holds the isCloudDeletion value of the batch most recently passed to onDeleteSelected, and
	 * is false before any deletion.
	 */
	public boolean allSelected;

	public AnnotationDeleteAction(DialogHost host, Runnable onDone, Consumer<DeletionBatch<Annotation>> callback) {
		super(host, onDone, callback);
	}

	@Override
	public void onDeleteSelected(DeletionBatch<Annotation> batch) {
		this.allSelected = batch.isCloudDeletion();
		new AnnotationDeleteTask(callback, batch).execute(host);
	}

	@Override
	public String getDeleteMessage(Collection<Annotation> ids) {
		// The count is passed as text, so three annotations fill the string's argument with "3".
		return context.getString(R.string.delete_annotations, Integer.toString(ids.size()));
	}

	@Override
	public DocumentType getDocumentType() {
		return DocumentType.ANNOTATION;
	}

	@Override
	public String getPluralLabel(int count) {
		return context.getResources().getQuantityString(R.plurals.plural_annotation, count);
	}
}
