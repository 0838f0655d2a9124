/*
 * Callbacks for licence-check outcomes, with and without a configuration date; LicenseManager
 * implements them and persists each result.
 */
package app.license;

import com.ixrovel.android.license.LicenseState;

import java.util.Date;

public interface LicenseListener {
    void onReset();

    void onStateChanged(LicenseState licenseState, String message, boolean isPro);

    void onStateChangedWithDate(LicenseState licenseState, String message, Date configDate, boolean isPro);
}
