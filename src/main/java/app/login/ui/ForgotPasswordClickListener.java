package app.login.ui;

import android.view.View;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public ForgotPasswordClickListener(LoginFragment loginfragment) {
        this.fragment = loginfragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LoginFragment loginfragment = this.fragment;
        // only reads the entered email; nothing else is done with it
        loginfragment.getEmail();
    }
}
