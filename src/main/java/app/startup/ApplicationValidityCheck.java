/*
 * Startup check that does nothing once the manager's validityChecked flag is true. Otherwise it
 * asks the application to check its OEM key and stores the result in that flag. On failure it
 * shows a non-cancelable dialog: either a generic invalid-installation message with market,
 * uninstall and quit buttons, or the license manager's own detail text with only a quit button.
 * Whenever the check runs, an MnoActivity host is then told that the validity check has finished.
 */
package app.startup;

import app.eula.MathUtils.DialogHelper;
import app.license.LicenseManager;

import android.app.Activity;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.license.LicenceMessages;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class ApplicationValidityCheck implements Runnable {
  public final PostInitTasksManager manager;

  public ApplicationValidityCheck(PostInitTasksManager postInitTasksManager) {
    this.manager = postInitTasksManager;
  }

  @Override
  public final void run() {
    if (!this.manager.validityChecked) {
      boolean z = true;
      // Only a passing key check sets the flag, so a failed check runs again the next time this
      // task runs.
      this.manager.validityChecked = this.manager.application.checkOemKey();
      LicenseManager licenseManager = this.manager.application.component;
      if (!this.manager.validityChecked) {
        boolean blocked = licenseManager.isBlocked();
        // z stays true unless the license details are empty.
        if (DialogHelper.isEmpty(licenseManager.licenseDetails)) {
          z = false;
        }
        String str = licenseManager.licenseDetails;
        LicenceMessages findFromLMMessage = LicenceMessages.findFromLMMessage(str);
        // The detail text is shown on its own only when the license is blocked, has details, and
        // those details match no LicenceMessages entry; a blocked license whose details do match
        // gets the generic dialog instead.
        if (!blocked || !z || findFromLMMessage != null) {
          // One listener instance serves all three buttons of the generic dialog.
          PostInitTasksManager.InvalidAppDialogListener invalidAppDialogListener =
              this.manager.new InvalidAppDialogListener(null);
          DialogHelper.showDialog(
              this.manager.host,
              DialogHelper.createBuilder(this.manager.activity)
                  .setMessage(
                      this.manager.activity.getString(
                          R.string.invalid_preinstalled_application, "Russian"))
                  .setCancelable(false)
                  .setPositiveButton(R.string.goto_market, invalidAppDialogListener)
                  .setNeutralButton(R.string.uninstall, invalidAppDialogListener)
                  .setNegativeButton(R.string.quit, invalidAppDialogListener));
        } else {
          DialogHelper.showDialog(
              this.manager.host,
              DialogHelper.createBuilder(this.manager.activity)
                  .setCancelable(false)
                  .setMessage(str)
                  .setNeutralButton(R.string.quit, new QuitAppListener(this.manager)));
        }
      }
      // This notification runs whether or not a dialog was shown.
      Activity activity = this.manager.activity;
      if (activity instanceof MnoActivity) {
        ((MnoActivity) activity).onCheckedApplicationValidity();
      }
    }
  }
}
