/*
 * Dialog key listener for the login fragment. A Back key schedules FinishLoginRunnable on the
 * fragment's handler, so the activity finishes after a delay rather than at once.
 */
package app.login.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class LoginKeyListener implements DialogInterface.OnKeyListener {
    public final LoginFragment fragment;

    public LoginKeyListener(LoginFragment loginfragment) {
        this.fragment = loginfragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        LoginFragment loginfragment = this.fragment;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The delay is 500 ms. Since the action is unchecked, the down and up events each post
            // their own runnable.
            loginfragment.handler.postDelayed(new FinishLoginRunnable(loginfragment), 500L);
        }
        // Not consuming the event lets default Back handling proceed.
        return false;
    }
}
