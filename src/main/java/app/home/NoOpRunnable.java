/*
 * Its run only reads HomeBookFragment.DEFAULT_INDEX and has no effect; HomeBookFragment hands the
 * shared instance to BookDeleteAction.
 */
package app.home;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public void run() {
        int i = HomeBookFragment.DEFAULT_INDEX;
    }
}
