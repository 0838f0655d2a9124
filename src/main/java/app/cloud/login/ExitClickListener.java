package app.cloud.login;

import android.content.DialogInterface;

/**
 * The cloud needs a newer version of the application: the same action as accepting a suggested update
 * (CloseAppClickListener: opens the application's store page and leaves the application).
 */
public final class ExitClickListener {
    public static final DialogInterface.OnClickListener INSTANCE = CloseAppClickListener.INSTANCE;

    private ExitClickListener() {
    }
}
