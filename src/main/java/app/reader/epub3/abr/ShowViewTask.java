/*
 * Runnable that makes the owner's page view visible, reading that field only when it runs.
 */
package app.reader.epub3.abr;

import app.ui.ViewUtils;

/**
 * Shows the page view.
 */
public final class ShowViewTask implements Runnable {
    public final Epub3AbrPresenter owner;

    public ShowViewTask(Epub3AbrPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(owner.pageView);
    }
}
