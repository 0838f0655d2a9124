/*
 * Unchecked exception for a book import that failed, holding the file and mimetype so that callers
 * and the message can report both.
 */
package com.ixrovel.android.library.services;

import java.io.File;

public class ImportFailedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final public String mimetype;
    final public File bookFile;

    public ImportFailedException(String mimetype, File file) {
        this.mimetype = mimetype;
        bookFile = file;
    }

    public File getBookFile() {
        return bookFile;
    }

    @Override
    public String getMessage() {
        // A null file or mimetype is appended as "null", e.g. "Import failed when downloading
        // file[null] with mimetype[null]".
        final StringBuilder sb = new StringBuilder();
        sb.append("Import failed when downloading file[").append(bookFile).append("] with mimetype[");
        sb.append(mimetype).append("]");
        return sb.toString();
    }

    public String getMimetype() {
        return mimetype;
    }
}
