/*
 * Handles the buttons of the expiration dialog. The positive button opens a market page through
 * the application and leaves the activity open. The neutral button starts a license check and
 * closes the activity. Any other button only closes the activity.
 */
package app.geometry;

import app.license.LicenseManager;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.ExpirationActivity;

import java.util.Objects;

public final class ExpirationDialogListener implements DialogInterface.OnClickListener {
    public final ExpirationActivity activity;
    public final BookariApplication application;
    public final LicenseManager licenseManager;

    public ExpirationDialogListener(ExpirationActivity expirationActivity, BookariApplication bookariApplication, LicenseManager licenseManager) {
        this.activity = expirationActivity;
        this.application = bookariApplication;
        this.licenseManager = licenseManager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        Activity activity = this.activity;
        BookariApplication bookariApplication = this.application;
        LicenseManager licenseManager = this.licenseManager;
        Objects.requireNonNull(activity);
        // -1: positive button, -3: neutral button
        if (i2 == -1) {
            bookariApplication.openMarket("com.example.reader.android");
        } else if (i2 == -3) {
            licenseManager.startCheck();
            activity.finish();
        } else {
            // Any other button value, including the negative button (-2), ends here.
            activity.finish();
        }
    }
}
