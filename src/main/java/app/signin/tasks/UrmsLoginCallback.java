package app.signin.tasks;

import app.library.tasks.DownloadSession;

import timber.log.Timber;

/**
 * Run once the URMS login of a sign-in link succeeded. Its caller (SignInEventConsumer) shows no more than that: the
 * profile sync that follows the login is waited for by the caller itself, so this only records the login.
 */
public final class UrmsLoginCallback implements Runnable {
    public final DownloadSession session;

    public UrmsLoginCallback(DownloadSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        Timber.d("URMS login done for " + session.entry);
    }
}
