/*
 * Shared do-nothing callback that BaseSyncTask uses when none is given.
 */
package app.cloudsync;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        int i = BaseSyncTask.NO_FLAG;
    }

}
