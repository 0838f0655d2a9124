package app.drm.info;

import android.util.Log;

import app.metadata.model.FormatMetadata;
import app.model.ValueHolder;

import com.hw.cookie.drm.DRM;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

/** Reads what a PDF file tells of itself: an Adobe (ADEPT) encryption dictionary names the EBX_HANDLER filter. */
public class PdfDrmInfoResolver extends BaseBookInfoReader {

    public PdfDrmInfoResolver(final EvtaTraProvider readerEngines) {
        super(readerEngines);
    }

    @Override
    public DrmInfoSource resolve(final File file) {
        BookFileDrmInfo bookFileInfo = new BookFileDrmInfo();
        try {
            String content = new String(FileUtils.readFileToByteArray(file), StandardCharsets.ISO_8859_1);
            bookFileInfo.drm = content.contains("/EBX_HANDLER") ? DRM.ADOBE : DRM.NONE;
        } catch (IOException e) {
            Log.e("PdfDRMInfoRetriever", "" + e.getMessage(), e);
        }
        bookFileInfo.summary = new ValueHolder<String>() {
            @Override
            public String get() {
                return readSummary(file, FormatMetadata.PDF_MIME);
            }
        };
        return bookFileInfo;
    }
}
