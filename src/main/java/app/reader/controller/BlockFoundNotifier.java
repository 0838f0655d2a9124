/*
 * Logs the block rectangle found on a page and passes it to the waiting BlockCallback. Wrapping
 * this in a Runnable lets the caller choose the thread on which the callback runs.
 */
package app.reader.controller;

import com.hw.jpaper.util.PRectangle;

import timber.log.Timber;

public final class BlockFoundNotifier implements Runnable {
    public final PRectangle block;
    public final AbstractBookPresenter.BlockCallback listener;

    public BlockFoundNotifier(PRectangle pRectangle, AbstractBookPresenter.BlockCallback blockCallback) {
        this.block = pRectangle;
        this.listener = blockCallback;
    }

    public final void run() {
        PRectangle pRectangle = this.block;
        AbstractBookPresenter.BlockCallback blockCallback = this.listener;
        String str = "Found block: " + pRectangle;
        Object[] objArr = new Object[0];
        Timber.d(str, objArr);
        blockCallback.onBlockFound(pRectangle);
    }
}
