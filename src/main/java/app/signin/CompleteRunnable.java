/*
 * Ends a successful sign-in by closing the progress dialog held in SignInState and then finishing
 * the activity; OnCompleteAction posts it to the UI thread.
 */
package app.signin;

import app.eula.MathUtils;

import timber.log.Timber;

public final class CompleteRunnable implements Runnable {

    public final SignInState state;

    public CompleteRunnable(SignInState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        Timber.d("onComplete");

        MathUtils.DialogHelper.dismissDialog(this.state.activity, this.state.dialog);

        this.state.activity.finish();
    }
}
