/*
 * Runnable that makes the owning presenter's page view invisible, reading the field when it runs
 * rather than when built.
 */
package app.reader.epub3.abr;

import app.ui.ViewUtils;

/**
 * Hides the page view.
 */
public final class HideViewTask implements Runnable {
    public final Epub3AbrPresenter owner;

    public HideViewTask(Epub3AbrPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.setInvisible(owner.pageView);
    }
}
