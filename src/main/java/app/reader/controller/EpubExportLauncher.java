/*
 * Runnable that captures a presenter and a reopen flag, then hands the presenter a new
 * EpubExportTask built from both via runTask.
 */
package app.reader.controller;

public final class EpubExportLauncher implements Runnable {
    public final AbstractBookPresenter presenter;
    public final boolean reopen;

    @Override
    public final void run() {
        AbstractBookPresenter presenter2 = this.presenter;
        boolean reopen2 = this.reopen;
        // A fresh task is built on each run, so running this launcher twice gives runTask two
        // separate tasks.
        presenter2.runTask("epub3 generation task", new EpubExportTask(presenter2, reopen2));
    }

    public EpubExportLauncher(AbstractBookPresenter presenter2, boolean reopen2) {
        this.presenter = presenter2;
        this.reopen = reopen2;
    }
}
