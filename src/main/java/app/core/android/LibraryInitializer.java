package app.core.android;

import app.download.LibraryDataManager;
import app.library.request.DeviceInfo;
import app.license.LicenseManager;

import com.ixrovel.android.library.BookariApplication;

/**
 * Initializes the library of the application: its licence manager, the device identity, then its data manager
 * (which reads the licence) and the data manager's services.
 */
public final class LibraryInitializer {
    private LibraryInitializer() {
    }

    /** The application's data manager, the library being initialized first if the application's start-up task has not run yet. */
    public static LibraryDataManager dataManager(BookariApplication application) {
        initialize(application);
        return application.delegate;
    }

    public static void initialize(BookariApplication application) {
        if (application.appDirectory == null) {
            // the splash's data task may come first: the database lives in the application's directory
            application.initAppDirectory();
        }
        if (application.component == null) {
            application.component = new LicenseManager(application);
        }
        // the manager of the book that this edition carries, which the importer and the reader ask first
        app.eula.LocalBookManager.getOrCreate(application);
        // the device's identity, which the data manager's services read (DeviceInfo.getInstance())
        DeviceInfo.getOrCreate(application, application.component);
        if (application.delegate == null) {
            application.delegate = new LibraryDataManager(application);
            application.delegate.initServices();
            // the data manager keeps the device metadata that the device identity reads (DeviceInfo.getDeviceRandomId)
            DeviceInfo.getInstance().setListener(application.delegate);
        }
    }
}
