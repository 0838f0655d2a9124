/*
 * Deletes books through the shared DeleteAction confirm flow: once the user confirms,
 * onDeleteSelected hands the batch and callback to a BookDeleteTask run on the host. The other
 * overrides give the dialog its book-specific message, document type and quantity label.
 */
package app.download;

import app.device.ids.DialogHost;
import io.reactivex.rxjava3.functions.Consumer;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;

/**
 * Actions to delete books.
 */
public class BookDeleteAction extends DeleteAction<BookInfos> {

	public BookDeleteAction(DialogHost host, Runnable onDone, Consumer<DeletionBatch<BookInfos>> callback) {
		super(host, onDone, callback);
	}

	@Override
	public void onDeleteSelected(DeletionBatch<BookInfos> batch) {
		new BookDeleteTask(callback, batch).execute(host);
	}

	@Override
	public String getDeleteMessage(Collection<BookInfos> documents) {
		// The message counts every document passed in, so five selected books format the string
		// with "5".
		return context.getString(R.string.delete_books, Integer.toString(documents.size()));
	}

	@Override
	public DocumentType getDocumentType() {
		return DocumentType.BOOK;
	}

	@Override
	public String getPluralLabel(int count) {
		return context.getResources().getQuantityString(R.plurals.plural_book, count);
	}
}
