package logging.core;

import timber.log.Timber;

/** Static logging calls of the application, written through Timber. */
public final class Logger {

    private Logger() {
    }

    public static void addTree(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void warn(String message) {
        Timber.w(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logWarning(Throwable t, String message) {
        Timber.w(t, message);
    }
}
