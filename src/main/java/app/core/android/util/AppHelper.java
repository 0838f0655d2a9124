package app.core.android.util;

/** Helpers of the application. */
public class AppHelper {
}
