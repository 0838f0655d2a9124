/*
 * When run, asks the reader controller to invalidate its pages and set the index to the stored
 * page index, passing false as the flag.
 */
package app.reader.controller;

public final class PageInvalidateTask implements Runnable {
    public final AbstractBookPresenter controller;
    public final int pageIndex;

    public PageInvalidateTask(AbstractBookPresenter abstractBookPresenter, int i) {
        this.controller = abstractBookPresenter;
        this.pageIndex = i;
    }

    public final void run() {
        AbstractBookPresenter abstractBookPresenter = this.controller;
        int i = this.pageIndex;
        abstractBookPresenter.getReaderController().invalidatePagesAndSetIndexTo(false, i);
    }
}
