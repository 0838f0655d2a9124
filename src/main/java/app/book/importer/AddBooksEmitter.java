package app.book.importer;

import app.db.cursor.SqliteDatabase;
import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Splits the books into batches and adds each batch in its own task.
 */
public final class AddBooksEmitter implements f.b.a.b.g_2 {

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
    public final void a(f.b.a.b.f_2 sink) {
        ImportSession importSession = this.importSession;
        Collection books = this.books;
        MnoActivity activity = this.activity;
        importSession.processedCount = 0;
        importSession.lastProgressTime = System.currentTimeMillis();

        for (List l : (ArrayList<List>) MathUtils.DialogHelper.partition(
                books,
                importSession.fastMode ? 5 : 10)) {

            ((SqliteDatabase) importSession.importer.taskRunner).runInTransaction(
                    new AddBooksTask(importSession, l, sink, activity));
        }

        ((f.b.a.e.e.b.c_2.a_2) sink).b();
    }
}
