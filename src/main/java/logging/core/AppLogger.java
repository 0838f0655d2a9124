package logging.core;

import timber.log.Timber;

/**
 * The application's logger: one root logger (under several historical names) writing through Timber.
 */
public final class AppLogger {

    /** A logger: long-style (debug/info/warn/error/log) and Timber-style (v/d/w/e) calls. */
    public static class Logger {
        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public void debug(Throwable t) {
            Timber.d(t);
        }

        public void info(String message, Object... args) {
            Timber.i(message, args);
        }

        public void warn(String message, Object... args) {
            Timber.w(message, args);
        }

        public void warn(String message, Throwable t) {
            Timber.w(t, message);
        }

        public void warning(String message, Object... args) {
            warn(message, args);
        }

        public void error(String message, Object... args) {
            Timber.e(message, args);
        }

        public void error(Throwable t) {
            Timber.e(t);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void log(String message, Object... args) {
            Timber.d(message, args);
        }

        public void logException(Throwable t) {
            Timber.e(t);
        }

        public void v(String message, Object... args) {
            Timber.v(message, args);
        }

        public void d(String message, Object... args) {
            Timber.d(message, args);
        }

        public void d(Throwable t) {
            Timber.d(t);
        }

        public void w(String message, Object... args) {
            Timber.w(message, args);
        }

        public void w(String message, Throwable t) {
            Timber.w(t, message);
        }

        public void e(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void e(Throwable t) {
            Timber.e(t);
        }
    }

    /** The root logger's type where it is named a channel. */
    public static class Channel extends Logger {
    }

    /** The root logger's type where it is named Logger2. */
    public static class Logger2 extends Channel {
    }

    public static final Logger2 ROOT = new Logger2();
    public static final Logger2 log = ROOT;
    public static final Logger2 Log2 = ROOT;
    public static final Logger2 LOG = ROOT;
    public static final Logger2 logger = ROOT;
    public static final Logger2 tree = ROOT;
    public static final Logger2 instance = ROOT;
    public static final Logger2 INSTANCE = ROOT;

    private AppLogger() {
    }

    public static void debug(String message) {
        ROOT.debug(message);
    }

    public static void info(String message) {
        ROOT.info(message);
    }

    public static void warn(String message) {
        ROOT.warn(message);
    }

    public static void warn(String message, Throwable t) {
        ROOT.warn(message, t);
    }

    public static void error(String message) {
        ROOT.error(message);
    }

    public static void error(Throwable t) {
        ROOT.error(t);
    }
}
