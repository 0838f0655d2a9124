/*
 * Opens the tapped link through the link callback's outer presenter, passing the stored touch info
 * and string unchanged. The work happens on whatever thread runs the task.
 */
package app.reader.controller;

import app.reader.render.TouchInfo;

public final class RefreshPageTask implements Runnable {
    public final AbstractBookPresenter.LinkCallback owner;
    public final TouchInfo link;
    public final String title;

    public RefreshPageTask(AbstractBookPresenter.LinkCallback linkCallback, TouchInfo touchInfo, String str) {
        this.owner = linkCallback;
        this.link = touchInfo;
        this.title = str;
    }

    public final void run() {
        AbstractBookPresenter.LinkCallback linkCallback = this.owner;
        TouchInfo touchInfo = this.link;
        String str = this.title;
        linkCallback.this$0.openLink(touchInfo, str);
    }
}
