package app.reader.callbacks;

import app.files.ResultHolder;
import app.files.ZipUtils.ZipFileInputStream;
import app.ui.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import io.reactivex.rxjava3.functions.Supplier;
import timber.log.Timber;

/**
 * Task that loads an image from a zip file entry.
 * The zip file stays open while the entry stream is read.
 */
public final class ZipEntryLoader implements Supplier {

    public final File file;
    public final String entryName;

    public ZipEntryLoader(File file, String entryName) {
        this.file = file;
        this.entryName = entryName;
    }

    @Override
    public final Object get() {
        File file = this.file;
        String entryName = this.entryName;

        InputStream zipInputStream = null;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(file);
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry != null) {
                InputStream inputStream = zipFile.getInputStream(entry);
                // Pairs the archive with its entry stream so the archive is not closed while the
                // stream is still being read.
                zipInputStream = new ZipFileInputStream(zipFile, inputStream);
            } else {
                // A missing entry leaves zipInputStream null, so the archive can be closed at
                // once.
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        } catch (IOException ioe) {
            Timber.e(ioe);
            // zipFile is null when the constructor itself failed, so there is nothing to close.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return ResultHolder.toObservable(BitmapUtils.decodeSafely(zipInputStream));
    }
}
