/*
 * Runnable that closes the given drawer from its start edge, which is the left in left-to-right
 * layouts and the right in right-to-left ones.
 */
package app.reader.chrome;

import androidx.core.view.GravityCompat;

import com.ixrovel.android.view.CustomDrawerLayout;

public final class CloseDrawerTask implements Runnable {
    private final CustomDrawerLayout drawer;

    public CloseDrawerTask(CustomDrawerLayout drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.closeDrawer(GravityCompat.START);
    }
}
