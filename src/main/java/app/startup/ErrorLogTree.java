/*
 * Timber tree that passes only warnings and errors that carry a throwable on to Android's Log.
 */
package app.startup;

import android.util.Log;

import androidx.annotation.NonNull;

import timber.log.Timber;

public class ErrorLogTree extends Timber.Tree {
    @Override
    public void log(int priority, String tag, @NonNull String message, Throwable throwable) {
        // 2 and 3 are verbose and debug, 5 is warn and 6 is error; messages without a throwable
        // are dropped even at error level.
        if (priority != 2 && priority != 3 && throwable != null) {
            if (priority == 6) {
                Log.e(tag, message, throwable);
            } else if (priority == 5) {
                Log.w(tag, message, throwable);
            }
        }
    }
}
