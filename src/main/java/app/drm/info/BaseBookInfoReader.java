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
        BookReader reader = readerEngines.createIoReaderFor(file);
        if (reader == null) {
            reader = readerEngines.createReaderForFormat(mime, file.getAbsolutePath());
        }

        final BookInfos summary = reader.getBookInfos(file.getAbsolutePath());
        if (summary.errorType == RmsdkErrorType.ERROR_NONE) {
            final List<String> metas = new ArrayList<String>();
            for (final MetadataItem metadata : summary.getMetadata()) {
                metas.add(metadata.value);
            }
            final FileMetadata2 metadata = new FileMetadata2(summary.title, metas, summary.getAuthors(), summary.description);
            System.currentTimeMillis();
            return metadata.summary;
        }
        return null;
    }
}
