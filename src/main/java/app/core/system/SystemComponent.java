package app.core.system;

import com.ixrovel.android.library.BookariApplication;

/**
 * The application component seen from its system side: the settings of this build
 * (MnoActivity reads {@code systemUtils} on the component returned by getAppComponent()).
 */
public interface SystemComponent {
    SystemUtils systemUtils = new SystemUtils();

    final class SystemUtils {
        /** The online catalog is on when the licence lets this build reach the store. */
        public boolean isCatalogEnabled() {
            BookariApplication application = BookariApplication.instance;
            return application != null && application.component != null && application.component.isStoreAvailable();
        }
    }
}
