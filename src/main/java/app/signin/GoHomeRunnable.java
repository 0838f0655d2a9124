/*
 * Sends the user to the home screen and then finishes the sign-in activity.
 */
package app.signin;

public final class GoHomeRunnable implements Runnable {

    public final SignInState state;

    public GoHomeRunnable(SignInState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        this.state.activity.gotoHome();
        this.state.activity.finish();
    }
}
