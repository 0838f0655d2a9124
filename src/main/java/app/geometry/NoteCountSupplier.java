/*
 * Builds an Observable of one IntPair: the document count from the app component's bookSynchro,
 * and the note count from the annotation database. Both queries run synchronously on whichever
 * thread calls get, before the Observable is created.
 */
package app.geometry;

import app.annotation.AnnotationDao;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.library.LibraryDataManagerBase;

import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.TabbedActivity;

import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;

public final class NoteCountSupplier implements Supplier {
    public final TabbedActivity activity;

    public NoteCountSupplier(TabbedActivity tabbedActivity) {
        this.activity = tabbedActivity;
    }

    @Override
    public final Object get() {
        MnoActivity mnoActivity = this.activity;
        int size = ((LibraryDataManagerBase) mnoActivity.getAppComponent()).bookSynchro.getDocumentCount();
        Database database = ((AnnotationDao) ((LibraryDataManagerBase) mnoActivity.getAppComponent()).annotationDao).database;
        // A note is skipped only when it is a position or bookmark entry with empty content. A
        // bookmark with content_type EMPTY is not counted. A bookmark with any other content type,
        // or a note of any other kind, is counted.
        IntPair intPair = new IntPair(size, ((SqliteDatabase) database).queryInt("SELECT count(a.id) FROM note a WHERE (a.kind != ?1 AND a.kind != ?2) OR a.content_type != ?3", new Object[]{AnnotationKind.POSITION.id, AnnotationKind.BOOKMARK.id, ContentType.EMPTY.id}));
        return new ObservableJust<>(intPair);
    }
}
