/*
 * Validator that accepts directories, plus regular files whose extension is the EPUB or PDF one,
 * so folders stay browsable while every other file is rejected.
 */
package app.explorer;

import app.explorer.filesystem.FileEntry;
import app.theme2.Validator;

import com.ixrovel.bookari.Mimetypes;
import org.apache.commons.io.FilenameUtils;

public final class EpubOrPdfFilter implements Validator {
    public static final EpubOrPdfFilter INSTANCE = new EpubOrPdfFilter();

    @Override
    public final boolean isValid(Object obj) {
        // Any object that is not a FileEntry makes this cast throw.
        FileEntry fileEntry = (FileEntry) obj;
        boolean valid = true;
        if (!fileEntry.isDirectory()) {
            String extension = FilenameUtils.getExtension(fileEntry.getName()).toLowerCase();
            // A non-directory that is not a regular file fails even with a matching name; the
            // extension is lowercased first, so only a lowercase form of the constants can match.
            if (!fileEntry.isFile() || !Mimetypes.EPUB.extension.equals(extension) && !Mimetypes.PDF.extension.equals(extension)) {
                valid = false;
            }
        }
        return valid;
    }
}
