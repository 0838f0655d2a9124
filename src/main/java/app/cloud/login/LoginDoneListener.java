/*
 * Wraps a LoginListener. When login finishes, it stores a loginProcessDone flag in the shared
 * preferences reached through the session, then passes onFinished on to the wrapped listener.
 */
package app.cloud.login;

import app.login.LoginListener;
import app.prefs.SharedPrefsStoreFactory;
import app.reader.services.ReaderServices;
import app.util.StringBuilders;

public class LoginDoneListener implements LoginListener {
    public final LoginListener listener;
    public final ReaderServices session;

    public LoginDoneListener(ReaderServices session, LoginListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        ((SharedPrefsStoreFactory) session.getImageLoader().account).preferences.edit().putBoolean("loginProcessDone", true).apply();
        // The wrapped listener may be null, and the flag is saved in either case.
        if (listener != null) {
            listener.onFinished();
        }
    }
}
