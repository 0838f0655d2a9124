/*
 * When run, moves the presenter to the stored position string, with or without animation. The
 * field named title holds that position, since gotoAnnotation passes startPosition into it.
 */
package app.reader.controller;

public class ReaderGotoTask implements Runnable {
    public final AbstractBookPresenter controller;
    public final String title;
    public final boolean animated;

    public ReaderGotoTask(AbstractBookPresenter abstractBookPresenter, String str, boolean z) {
        this.controller = abstractBookPresenter;
        this.title = str;
        this.animated = z;
    }

    public void run() {
        this.controller.gotoPosition(this.title, this.animated);
    }
}
