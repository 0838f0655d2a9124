/*
 * Contract of a synchronization source for one document type: it joins the marker with
 * document-load callbacks and adds state queries, book-file upload and merging of a remote copy.
 */
package app.cache.synchro;

import app.cache.document.Document2;
import app.metadata.cache.DocumentLoader;

import com.hw.cookie.synchro.model.SynchroState;

public interface SynchroSource<T extends Document2> extends SynchroMarker<T>, DocumentLoader.DocumentLoadedListener<T> {

    interface Callback2<T> {
        void onResult(T result);
    }

    SynchroState getSynchroState(T document);

    void uploadBookFiles(T document);

    T merge(T remote);

    boolean isSynchronized(T document);
}
