/*
 * Hands a text string to the reader view's openText, packaged as a Runnable so the call can be
 * posted and run later.
 */
package app.reader.controller;

public final class OpenTextTask implements Runnable {
    public final AbstractBookPresenter presenter;
    public final String text;

    public OpenTextTask(AbstractBookPresenter presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public final void run() {
        this.presenter.getReaderView().openText(this.text);
    }
}
