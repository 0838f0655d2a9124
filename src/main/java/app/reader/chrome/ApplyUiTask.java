/*
 * Runnable that shows the overlay menu of the controller it was built with.
 */
package app.reader.chrome;

public final class ApplyUiTask implements Runnable {
    private final ReaderChromeBase controller;

    public ApplyUiTask(ReaderChromeBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.overlayState.show();
    }
}
