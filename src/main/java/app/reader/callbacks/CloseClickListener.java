package app.reader.callbacks;

import android.view.View;

import app.reader.chrome.ReaderChromeController;

/**
 * Listener for close button click.
 * Closes the reader activity.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final WebPagePanel screen;

    public CloseClickListener(WebPagePanel screen) {
        this.screen = screen;
    }

    /**
     * The panel host's host must be a ReaderChromeController; any other type makes the cast throw.
     */
    @Override
    public final void onClick(View view) {
        ((ReaderChromeController) screen.panelHost.getHost()).activity.finish();
    }
}
