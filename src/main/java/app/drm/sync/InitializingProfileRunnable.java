/*
 * Runnable that, when run, sets the given MaterialDialog's content to an "Initializing Profile..."
 * message.
 */
package app.drm.sync;

import com.afollestad.materialdialogs.MaterialDialog;

public final class InitializingProfileRunnable implements Runnable {
    public final MaterialDialog dialog;

    public InitializingProfileRunnable(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.setContent("Initializing Profile...");
    }
}
