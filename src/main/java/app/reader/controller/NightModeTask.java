/*
 * Applies a night-mode change. The page is reloaded and rendered only when the reader is not
 * animating, and the host is notified in both cases.
 */
package app.reader.controller;

public final class NightModeTask implements Runnable {
    public final ThemePresenter owner;

    public NightModeTask(ThemePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!this.owner.reader.isAnimated()) {
            this.owner.reader.reloadAndRender();
        }
        this.owner.reader.readerHost.onNightModeChanged();
    }
}
