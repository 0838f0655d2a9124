package app.core.android;

import app.download.LibraryDataManager;
import app.license.LicenseManager;

import com.ixrovel.android.library.BookariApplication;

/**
 * Initializes the library of the application: its licence manager, then its data manager (which reads the licence).
 */
public final class LibraryInitializer {
    private LibraryInitializer() {
    }

    public static void initialize(BookariApplication application) {
        if (application.component == null) {
            application.component = new LicenseManager(application);
        }
        if (application.delegate == null) {
            application.delegate = new LibraryDataManager(application);
        }
    }
}
