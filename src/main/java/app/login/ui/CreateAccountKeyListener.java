/*
 * Dialog key listener for the create-account fragment. A Back key sends the fragment's activity to
 * the login screen through gotoLogin, and any exception from that call is logged instead of
 * propagated.
 */
package app.login.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

public final class CreateAccountKeyListener implements DialogInterface.OnKeyListener {
    public final CreateAccountFragment fragment;

    public CreateAccountKeyListener(CreateAccountFragment createaccountfragment) {
        this.fragment = createaccountfragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        AbstractLoginFragment loginFragment = this.fragment;
        // The key action is not checked, so both the down and the up event of one Back press reach
        // this branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                loginFragment.loginActivity.gotoLogin();
            } catch (Exception e) {
                Log.e("CreateAccountFragment", "" + e.getMessage(), e);
            }
        }
        // Returning false leaves the event unconsumed, so the dialog's default Back handling still
        // runs.
        return false;
    }
}
