/*
 * Mutable holder for the outcome of a book import; all fields are public and written directly.
 */
package app.download.book;

import com.ixrovel.library.services.readerengines.ReaderSDK;

public class BookImportState {
    public int errorCode;
    public boolean hasChanged;
    public boolean isDownloading;
    public boolean isFontBook;
    public String filePath;
    /**
     * Starts as UNKNOWN; every other field starts at the Java default.
     */
    public ReaderSDK readerSdk = ReaderSDK.UNKNOWN;
}
