/*
 * On click, opens the view holder's action dialog and asks it to confirm deletion of the holder's
 * current document as a one-element set. The dialog gets a supplier returning the holder itself,
 * which throws if it is null, and a consumer that hands each finished deletion batch back to the
 * holder's onDeleted together with the binder.
 */
package app.annotation.ui;

import android.view.View;

import java.util.Collections;
import java.util.Objects;

import app.download.DeletionBatch;
import io.reactivex.rxjava3.functions.Consumer;

public final class ExportClickListener implements View.OnClickListener {
    public final BookInfosViewHolderBase presenter;
    public final DocumentInfosBinder host;

    public ExportClickListener(BookInfosViewHolderBase bookInfosViewHolderBase, DocumentInfosBinder documentInfosBinder) {
        this.presenter = bookInfosViewHolderBase;
        this.host = documentInfosBinder;
    }

    @Override
    public final void onClick(View view) {
        BookInfosViewHolderBase presenter = this.presenter;
        DocumentInfosBinder host = this.host;
        presenter.createActionDialog(host, () -> Objects.requireNonNull(presenter), (Consumer<DeletionBatch>) batch -> presenter.onDeleted(host, batch))
                .confirmDelete(Collections.singleton(presenter.document));
    }
}
