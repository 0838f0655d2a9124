/*
 * Import failure caused by an unsupported format; its message is only the format string, replacing
 * the file and mimetype text of its parent.
 */
package com.ixrovel.android.library.services;

import java.io.File;

public class UnsupportedFormatException extends ImportFailedException {
    private static final long serialVersionUID = 1L;

    public final String format;

    public UnsupportedFormatException(String mimetype, File file, String format) {
        super(mimetype, file);
        this.format = format;
    }

    @Override
    public String getMessage() {
        return format;
    }
}
