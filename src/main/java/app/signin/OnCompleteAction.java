/*
 * Handles completion of the sign-in stream by posting CompleteRunnable, so the dialog and activity
 * are touched on the UI thread.
 */
package app.signin;

import io.reactivex.rxjava3.functions.Action;

public final class OnCompleteAction implements Action {

    public final SignInState state;

    public OnCompleteAction(SignInState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        this.state.activity.runOnUiThread(new CompleteRunnable(this.state));
    }
}
