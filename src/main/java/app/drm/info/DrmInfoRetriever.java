/*
 * Chooses a DrmInfoResolver from whether the file exists and from its MIME key, then runs it on
 * the file. lazyRetrieve wraps the same choice so it runs only when a LazyDrmInfoSource asks for
 * it.
 */
package app.drm.info;

import app.metadata.model.FormatMetadata;

import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import java.io.File;

import util.text.TextUtils2;

public class DrmInfoRetriever {
    public final EvtaTraProvider readerEngines;

    public DrmInfoRetriever(final EvtaTraProvider readerEngines) {
        this.readerEngines = readerEngines;
    }

    public final DrmInfoSource retrieve(final File file, final String evtaTraKey) {
        final boolean exists = file.exists();
        final DrmInfoResolver resolver;
        // A file that does not exist always gets the empty resolver, whatever the key.
        if (exists && TextUtils2.areEqual(FormatMetadata.PDF_MIME, evtaTraKey)) {
            resolver = new PdfDrmInfoResolver(readerEngines);
        } else if (exists && EvtaTraProvider.isEpubMime(evtaTraKey)) {
            resolver = new EpubDrmInfoRetriever(readerEngines);
        } else {
            // The loader argument is ignored by this constructor, so null is enough.
            resolver = new EmptyDrmInfoResolver(null);
        }
        return resolver.resolve(file);
    }

    public DrmInfoSource lazyRetrieve(final File file, final String evtaTraKey) {
        // Nothing touches the file here; the loader calls back into retrieve later.
        return new LazyDrmInfoSource(new LazyDrmInfoLoader(this, file, evtaTraKey));
    }

    public interface DrmInfoResolver {
        DrmInfoSource resolve(File file);
    }

    public static class EmptyDrmInfoResolver implements DrmInfoResolver {
        public EmptyDrmInfoResolver(final LazyDrmInfoLoader loader) {
        }

        @Override
        public DrmInfoSource resolve(final File file) {
            return BookFileDrmInfo.EMPTY;
        }
    }
}
