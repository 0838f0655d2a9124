/*
 * Runnable that, when run, asks the held service to schedule a licence check with a zero argument.
 */
package app.license;

import com.ixrovel.android.license.IxrovelService;

public final class LicenseCheckTask implements Runnable {
    public final IxrovelService service;

    @Override
    public final void run() {
        this.service.scheduleCheck(0L);
    }

    public LicenseCheckTask(IxrovelService ixrovelService) {
        this.service = ixrovelService;
    }
}
