package app.download;

import app.db.cursor.SqliteDatabase;
import app.device.ids.DialogHost;
import app.storage.TransactionRunner;

public final class FlowSubscriber implements f.b.a.b.g_2 {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void a(f.b.a.b.f_2 bookSink) {
        DocumentDeleteTask presenter = this.presenter;
        DialogHost fragment = this.fragment;
        presenter.progressListener = bookSink;
        DocumentDeleteTask.Progress progress = new DocumentDeleteTask.Progress(0, presenter.total, null);
        f.b.a.e.e.b.c_2.a_2 emitter = (f.b.a.e.e.b.c_2.a_2) bookSink;
        emitter.e(progress);
        SqliteDatabase.ServiceToken serviceToken = presenter.services.getServiceToken();
        ((TransactionRunner) serviceToken).runInTransaction(new RemoveDocumentsTask(presenter, fragment));
        emitter.b();
    }

    public FlowSubscriber(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
