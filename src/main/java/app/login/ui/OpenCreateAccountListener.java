/*
 * Click handler that moves the login fragment's activity to the create-account screen via
 * gotoCreateAccount. No exception handling surrounds the call.
 */
package app.login.ui;

import android.view.View;

public final class OpenCreateAccountListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public OpenCreateAccountListener(LoginFragment loginfragment) {
        this.fragment = loginfragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.loginActivity.gotoCreateAccount();
    }
}
