package app.annotation.ui;

import android.view.View;

import java.util.Collections;
import java.util.Objects;

import app.download.DeletionBatch;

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
        presenter.createBatchTask(host, () -> Objects.requireNonNull(presenter), (f.b.a.d.d_2<DeletionBatch>) batch -> presenter.onBatchDone(host, batch))
                .execute(Collections.singleton(presenter.document));
    }
}
