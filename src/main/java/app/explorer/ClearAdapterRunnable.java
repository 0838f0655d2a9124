/*
 * Runnable that reloads the adapter's current root and then empties its navigation history, so
 * browsing restarts at the root with nothing left to go back to.
 */
package app.explorer;

import com.ixrovel.android.explorer.FileExplorerAdapter;

public final class ClearAdapterRunnable implements Runnable {
    public final FileExplorerAdapter adapter;

    @Override
    public final void run() {
        FileExplorerAdapter fileExplorerAdapter = this.adapter;
        fileExplorerAdapter.loadCurrentRoot();
        fileExplorerAdapter.history.clear();
    }

    public ClearAdapterRunnable(FileExplorerAdapter fileExplorerAdapter) {
        this.adapter = fileExplorerAdapter;
    }
}
