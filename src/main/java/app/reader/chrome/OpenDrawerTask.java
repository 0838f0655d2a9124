/*
 * Opens the reader's navigation drawer from its start edge, then hands the drawer's runWhenIdle a
 * task that schedules closing it again.
 */
package app.reader.chrome;

import androidx.core.view.GravityCompat;

import com.ixrovel.android.view.CustomDrawerLayout;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class OpenDrawerTask implements Runnable {

    private final ReaderChromeBase controller;

    public OpenDrawerTask(ReaderChromeBase controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The cast requires the controller to be a ReaderChromeController; any other
        // ReaderChromeBase subclass throws ClassCastException here.
        CustomDrawerLayout drawer = (CustomDrawerLayout) ((ReaderChromeController) controller).findChildView(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);

        drawer.runWhenIdle(new ScheduleDrawerCloseTask(controller, drawer));
    }
}
