/*
 * Callback that LoginSession.finishLogin invokes when the login process ends.
 */
package app.login;

public interface LoginListener {
    void onFinished();
}
