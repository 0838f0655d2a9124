/*
 * Its run only reads HomeRecentlyAddedNotesFragment.initialPosition and has no other effect.
 */
package app.home;

import com.ixrovel.android.home.HomeRecentlyAddedNotesFragment;

public final class RecentNotesNoOpRunnable implements Runnable {
    public static final RecentNotesNoOpRunnable INSTANCE = new RecentNotesNoOpRunnable();

    @Override
    public void run() {
        int i = HomeRecentlyAddedNotesFragment.initialPosition;
    }
}
