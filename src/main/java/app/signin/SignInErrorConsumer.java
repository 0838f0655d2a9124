/*
 * Handles errors from the sign-in stream: logs the throwable, then posts ErrorDialogRunnable to
 * the UI thread.
 */
package app.signin;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class SignInErrorConsumer implements Consumer<Throwable> {

    public final SignInState state;

    public SignInErrorConsumer(SignInState state) {
        this.state = state;
    }

    @Override
    public final void accept(Throwable e) {
        Timber.e(e, "onError");
        this.state.activity.runOnUiThread(new ErrorDialogRunnable(this.state, e));
    }
}
