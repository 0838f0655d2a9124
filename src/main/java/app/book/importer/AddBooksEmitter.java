/*
 * Feeds books to an RxJava emitter in batches for import. The books are split into batches of 5 in
 * fast mode or 10 otherwise. Each batch is run through the importer's task runner as an
 * AddBooksTask, which shares the session's counters and this emitter. Completion is signalled only
 * after every batch has run.
 */
package app.book.importer;

import app.db.cursor.SqliteDatabase;
import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Splits the books into batches and adds each batch in its own task.
 */
public final class AddBooksEmitter implements ObservableOnSubscribe {

    public final ImportSession importSession;
    public final Collection books;
    public final MnoActivity activity;

    public AddBooksEmitter(ImportSession importSession,
                           Collection books,
                           MnoActivity activity) {
        this.importSession = importSession;
        this.books = books;
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter sink) {
        ImportSession importSession = this.importSession;
        Collection books = this.books;
        MnoActivity activity = this.activity;
        // The counter and the timestamp are reset on each subscription so that the throttled
        // progress reports in AddBooksTask count from zero and wait 500 ms from now.
        importSession.processedCount = 0;
        importSession.lastProgressTime = System.currentTimeMillis();

        for (List l : (ArrayList<List>) MathUtils.DialogHelper.partition(
                books,
                importSession.fastMode ? 5 : 10)) {

            // When isStarted() is true, the remaining batches are skipped and the method returns
            // without calling onComplete.
            if (importSession.isStarted()) {
                return;
            }
            ((SqliteDatabase) importSession.importer.taskRunner).runInTransaction(
                    new AddBooksTask(importSession, l, sink, activity));
        }

        ((ObservableEmitter) sink).onComplete();
    }
}
