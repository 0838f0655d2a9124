package app.reader.callbacks;

/**
 * Supplier that checks if the reader is loaded.
 */
public final class ReaderStateSupplier implements f.b.a.d.g_2 {

    public final WebPagePanel screen;

    public ReaderStateSupplier(WebPagePanel screen) {
        this.screen = screen;
    }

    @Override
    public final Object get() {
        return f.b.a.b.e_2.c(screen.pageController.isLoaded());
    }
}
