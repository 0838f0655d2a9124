/*
 * Finishes the reader activity held by the chrome controller; the chrome must be a
 * ReaderChromeController or the cast throws.
 */
package app.reader.restart;

import app.reader.chrome.ReaderChromeContract;
import app.reader.chrome.ReaderChromeController;

/**
 * Finishes the reader activity.
 */
public final class FinishTask
    implements Runnable
{
    public final ReaderChromeContract activity;

    @Override
    public final void run() {
        ((ReaderChromeController) activity).activity.finish();
    }

    public FinishTask(final ReaderChromeContract activity) {
        this.activity = activity;
    }
}
