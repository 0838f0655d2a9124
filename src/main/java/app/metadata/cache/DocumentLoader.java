/*
 * Maps database cursor rows to documents, reusing any document the shared EntityCache already
 * holds for the row's id. For a new id, the subclass builds the object through newDocument and
 * filters it through accept. The loader then copies the common columns, notifies its listeners and
 * finally caches the document.
 */
package app.metadata.cache;

import androidx.annotation.NonNull;

import app.db.cursor.CursorRow;
import app.query.RowMapper;
import app.cache.document.Document2;
import app.cache.synchro.SynchroListener;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.ArrayList;
import java.util.List;

public abstract class DocumentLoader<T extends Document2> extends RowMapper {
    public final EntityCache<T> cache;
    public final NewDocumentListener<T> newDocumentListener;
    public final DocumentLoadedListener<T> loadedListener;
    public final SynchroListener<T> listener;
    public List<Integer> pendingIds;

    public DocumentLoader(EntityCache<T> cache, SynchroListener<T> listener, NewDocumentListener<T> newDocumentListener, DocumentLoadedListener<T> loadedListener) {
        this.cache = cache;
        this.listener = listener;
        this.newDocumentListener = newDocumentListener;
        this.loadedListener = loadedListener;
        pendingIds = new ArrayList<>();
    }

    @Override
    public Object mapRow(CursorRow rs) throws Exception {
        int id = rs.getInt("id");
        // A cache hit is returned without re-reading any column and without calling accept, so
        // later changes in the row do not reach an already loaded document.
        T document = this.cache.getById(id);
        if (document == null) {
            document = newDocument(rs);
            // Rejected rows map to null and are never cached, so the same id is rebuilt and tested
            // again on the next query.
            if (accept(document)) {
                document.setDocumentId(id);
                document.setUuid(rs.getInt("uuid"));
                document.setTitle(rs.getString("title"));
                document.setAddedDate(rs.getDate("created"));
                document.setLastOpenedDate(rs.getDate("last_access"));
                document.setLastSyncDate(rs.getDate("last_edit"));
                document.setSynchroState(SynchroState.from(rs.getInt("state")));
                document.setEvtaTra(ReaderSDK.from(rs.getInt("reader_sdk")));
                // Both listeners are called without a null check, so the constructor needs
                // non-null ones; NoOpDocumentListener fills the loaded slot when nothing should
                // happen on load.
                this.newDocumentListener.onNewDocument(document);
                this.loadedListener.onDocumentLoaded(document);
                if (this.listener != null) {
                    this.listener.onDocumentProgress(document);
                }
                // Caching happens after all listeners run, so a listener that looks this id up in
                // the cache still gets null.
                this.cache.put2(document);
            } else {
                document = null;
            }
        }
        return document;
    }

    @NonNull
    public abstract T newDocument(CursorRow cursorRow) throws Exception;

    public abstract boolean accept(T t);

    public static final class NoOpDocumentListener<U extends Document2> implements DocumentLoadedListener<U> {
        @Override
        public void onDocumentLoaded(U document) {
        }
    }

    public interface DocumentLoadedListener<T extends Document2> {
        void onDocumentLoaded(T t);
    }

    public interface NewDocumentListener<T extends Document2> {
        void onNewDocument(T t);
    }
}
