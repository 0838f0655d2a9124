/*
 * Mutable holder pairing a source URL with a destination file and a download flag, handed to
 * IRegisterBookPreDownloadCallback.onPreDownload.
 */
package com.seldero.urms.android.api;

import java.io.File;
import java.net.URL;

public class RegisterBookDownloadContext
{
    public RegisterBookDownloadContext(URL source, File destination)
    {
        this.source = source;
        this.destination = destination;
        // Starts true, so a callback has to call setShouldDownload(false) to clear it.
        shouldDownload = true;
    }

    public boolean isShouldDownload() {
        return shouldDownload;
    }

    public void setShouldDownload(boolean shouldDownload) {
        this.shouldDownload = shouldDownload;
    }

    public File getDestination() {
        return destination;
    }

    public void setDestination(File destination) {
        this.destination = destination;
    }

    public URL getSource() {
        return source;
    }

    public void setSource(URL source) {
        this.source = source;
    }

    private URL source;
    private File destination;
    private boolean shouldDownload;
}
