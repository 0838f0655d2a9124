/*
 * When run, asks the reader to refresh annotations, so the refresh can be queued to another thread
 * while holding only the controller.
 */
package app.reader.controller;

public class ViewRefreshTask implements Runnable {
    public final AbstractAnnotationController controller;

    public ViewRefreshTask(AbstractAnnotationController abstractAnnotationController) {
        this.controller = abstractAnnotationController;
    }

    public void run() {
        this.controller.reader.refreshAnnotations();
    }
}
