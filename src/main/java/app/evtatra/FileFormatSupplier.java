/*
 * Works out whether a file path is an EPUB3 or EPUB2 when asked. A missing file counts as EPUB2.
 * Otherwise the EPUB version is read and a version beginning with "3" means EPUB3.
 */
package app.evtatra;

import app.bookinfos.util.BookInfosUtil;
import app.files.Pair2;
import app.model.ValueSupplier;

import com.hw.cookie.ebookreader.model.FileFormat;

import java.io.File;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class FileFormatSupplier implements ValueSupplier {
    public final EvtaTraFactory provider;
    public final String path;

    @Override
    public final Object get() {
        EvtaTraFactory evtaTraFactory = provider;
        String filePath = path;
        Objects.requireNonNull(evtaTraFactory);
        FileFormat format;
        if (!new File(filePath).exists()) {
            format = FileFormat.EPUB2;
        } else {
            Pair2 pair2 = BookInfosUtil.readEpubVersion(evtaTraFactory, new File(filePath));
            // startsWith is null-safe, so a version "3.0" gives EPUB3, while "2.0.1", a null
            // version or a null pair gives EPUB2.
            format = (pair2 != null && StringUtils.startsWith((String) pair2.second, "3")) ? FileFormat.EPUB3 : FileFormat.EPUB2;
        }
        return format;
    }

    public FileFormatSupplier(EvtaTraFactory provider, String str) {
        this.provider = provider;
        this.path = str;
    }
}
