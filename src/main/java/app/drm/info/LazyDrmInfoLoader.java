/*
 * Stores the retriever, file and MIME key so that DRM resolution runs only when get() is called;
 * each call runs a fresh retrieve, and no result is kept here.
 */
package app.drm.info;

import app.model.ValueHolder;

import java.io.File;

public class LazyDrmInfoLoader extends ValueHolder<DrmInfoSource> {
    public final DrmInfoRetriever retriever;
    public final File file;
    public final String evtaTraKey;

    public LazyDrmInfoLoader(final DrmInfoRetriever retriever, final File file, final String evtaTraKey) {
        this.retriever = retriever;
        this.file = file;
        this.evtaTraKey = evtaTraKey;
    }

    @Override
    public DrmInfoSource get() {
        return retriever.retrieve(file, evtaTraKey);
    }
}
