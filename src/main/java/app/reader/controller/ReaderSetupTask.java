/*
 * Asks the presenter's reader controller to refresh its layout, reaching the presenter through the
 * layout callback's outer reference.
 */
package app.reader.controller;

public final class ReaderSetupTask implements Runnable {
    public final AbstractBookPresenter.LayoutCallback owner;

    public ReaderSetupTask(AbstractBookPresenter.LayoutCallback layoutCallback) {
        this.owner = layoutCallback;
    }

    public final void run() {
        this.owner.this$0.getReaderController().refreshLayout();
    }
}
