/*
 * Produces the deletion progress stream. On subscription it emits a starting progress, runs the
 * document removal inside a database transaction, and then completes the stream.
 */
package app.download;

import app.db.cursor.SqliteDatabase;
import app.device.ids.DialogHost;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class FlowSubscriber implements ObservableOnSubscribe {
    public final DocumentDeleteTask presenter;
    public final DialogHost fragment;

    public final void subscribe(ObservableEmitter bookSink) {
        DocumentDeleteTask presenter = this.presenter;
        DialogHost fragment = this.fragment;
        // Keeping the emitter on the task lets code that holds the task push further Progress
        // values to this subscriber.
        presenter.progressListener = bookSink;
        DocumentDeleteTask.Progress progress = new DocumentDeleteTask.Progress(0, presenter.total);
        ObservableEmitter emitter = (ObservableEmitter) bookSink;
        // Starting at 0 of total shows an empty bar before any document is removed.
        emitter.onNext(progress);
        SqliteDatabase database = (SqliteDatabase) ((LibraryDataManager) presenter.app).getSqlConnection();
        database.runInTransaction(new RemoveDocumentsTask(presenter, fragment));
        emitter.onComplete();
    }

    public FlowSubscriber(DocumentDeleteTask presenter, DialogHost fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }
}
