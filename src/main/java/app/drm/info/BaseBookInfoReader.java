/*
 * Turns a book file into a JSON metadata summary by asking the reader engines provider for a
 * BookReader and reading its BookInfos. Subclasses add the resolve step of DrmInfoResolver and may
 * call readSummary from it, as EpubDrmInfoRetriever does lazily.
 */
package app.drm.info;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import app.model2.FileMetadata2;
import app.metadata.model.MetadataItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBookInfoReader implements DrmInfoRetriever.DrmInfoResolver {

    public final EvtaTraProvider readerEngines;

    public BaseBookInfoReader(final EvtaTraProvider readerEngines) {
        this.readerEngines = readerEngines;
    }

    public String readSummary(final File file, final String mime) {
        System.currentTimeMillis();
        // A reader matched by path is tried first, and the MIME-based lookup is only a fallback;
        // if both give null, the method returns null.
        BookReader reader = readerEngines.createReaderForPath(file.getAbsolutePath());
        if (reader == null) {
            reader = readerEngines.createReaderForFormat(mime, file.getAbsolutePath());
        }
        final BookInfos summary = reader == null ? null : reader.getBookInfos(file.getAbsolutePath());
        if (summary != null) {
            final List<String> metas = new ArrayList<String>();
            for (final MetadataItem metadata : summary.getAuthors()) {
                metas.add(metadata.name);
            }
            // Only author names are kept, while title, publisher name and page count pass through
            // unchanged.
            final FileMetadata2 metadata = new FileMetadata2(summary.title, metas, summary.getPublisherName(), summary.pageCount);
            System.currentTimeMillis();
            return metadata.json;
        }
        return null;
    }
}
