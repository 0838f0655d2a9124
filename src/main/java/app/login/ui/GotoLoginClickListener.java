/*
 * Click handler that switches the create-account fragment's activity to the login screen through
 * gotoLogin. Unlike the Back-key path, exceptions are not caught here.
 */
package app.login.ui;

import android.view.View;

public final class GotoLoginClickListener implements View.OnClickListener {
    public final CreateAccountFragment fragment;

    public GotoLoginClickListener(CreateAccountFragment createaccountfragment) {
        this.fragment = createaccountfragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.loginActivity.gotoLogin();
    }
}
