/*
 * Runnable singleton that opens the store page, through the application instance, for the same
 * package id that the buy dialog's positive button uses.
 */
package app.dialogs2;

import com.ixrovel.android.library.BookariApplication;

/**
 * Opens the reader app's market page.
 */
public final class OpenReaderRunnable implements Runnable {

    public static final OpenReaderRunnable instance = new OpenReaderRunnable();

    @Override
    public final void run() {
        BookariApplication.instance.openMarket("com.ixrovel.reader.android");
    }

}
