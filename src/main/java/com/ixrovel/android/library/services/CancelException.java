/*
 * Checked I/O exception that carries the file entry and the depth at which processing was
 * cancelled, so a catcher can see where it stopped.
 */
package com.ixrovel.android.library.services;

import app.explorer.filesystem.FileEntry;

import java.io.IOException;

public class CancelException extends IOException {

    public final FileEntry file;
    public final int depth;

    public CancelException(FileEntry file, int depth) {
        this.file = file;
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    public FileEntry getFile() {
        return file;
    }
}
