/*
 * Reports a failed sign-in: closes the progress dialog, then shows the throwable's message under
 * the localized error title, passing a GoHomeRunnable to showMessage so that leaving the message
 * can return to home.
 */
package app.signin;

import app.eula.MathUtils;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ErrorDialogRunnable implements Runnable {

    public final SignInState state;

    public final Throwable error;

    public ErrorDialogRunnable(SignInState state, Throwable error) {
        this.state = state;
        this.error = error;
    }

    @Override
    public final void run() {

        MathUtils.DialogHelper.dismissDialog(this.state.activity, this.state.dialog);

        MathUtils.DialogHelper.showMessage(this.state.activity, this.state.activity.getString(R.string.error), this.error.getMessage(), new GoHomeRunnable(this.state));
    }
}
