/*
 * Click handler that starts a new LoginFragment.LoginTask bound to the fragment on each click. The
 * fragment's login activity is passed as the argument to execute.
 */
package app.login.ui;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment loginfragment) {
        this.fragment = loginfragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoginFragment loginfragment = this.fragment;

        new LoginFragment.LoginTask(loginfragment).execute(loginfragment.loginActivity);
    }
}
