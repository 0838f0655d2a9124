/*
 * Supplies the result of opening the panel's page controller, deferring the open call until get
 * runs.
 */
package app.reader.callbacks;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Supplier that checks if the reader is loaded.
 */
public final class ReaderStateSupplier implements Supplier {

    public final WebPagePanel screen;

    public ReaderStateSupplier(WebPagePanel screen) {
        this.screen = screen;
    }

    @Override
    public final Object get() {
        // Each get call invokes open() again and returns its result uncast.
        return screen.pageController.open();
    }
}
