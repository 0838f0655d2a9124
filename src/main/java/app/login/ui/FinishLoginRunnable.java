/*
 * Runnable that finishes the login fragment's hosting activity. LoginKeyListener posts it after a
 * Back key, and any exception is logged under the LoginFragment tag.
 */
package app.login.ui;

import android.util.Log;

public final class FinishLoginRunnable implements Runnable {
    public final LoginFragment fragment;

    public FinishLoginRunnable(LoginFragment loginfragment) {
        this.fragment = loginfragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AbstractLoginFragment loginfragment = this.fragment;
        try {
            loginfragment.loginActivity.finish();
        } catch (Exception e) {
            Log.e("LoginFragment", "" + e.getMessage(), e);
        }
    }
}
