/*
 * Shows one license dialog that cannot be cancelled, built from the application's LicenseManager.
 * When license details are present, they become the message with a single OK button; otherwise the
 * dialog offers to buy the full version or decline. ExpirationDialogListener handles every button.
 * A DialogManager tracks the dialogs: onStop hides shown ones, onResume and onRestart dismiss
 * hidden ones, and onDestroy releases the manager.
 */
package com.ixrovel.android.library.activities;

import app.device.ids.DialogHost;
import app.device.ids.DialogManager;
import app.eula.MathUtils;
import app.geometry.ExpirationDialogListener;
import app.license.LicenseManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public class ExpirationActivity extends MnoActivity implements DialogHost {
    public DialogManager dialogTracker;

    @Override
    public void addDialog(Dialog dialog) {
        DialogManager tracker = this.dialogTracker;
        // A dialog that is shown again is taken out of the hidden set, so the next resume does not
        // dismiss it.
        tracker.shownDialogs.add(dialog);
        tracker.hiddenDialogs.remove(dialog);
    }

    @Override
    public String getScreenName() {
        return "ExpirationActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dialogTracker = new DialogManager(this);
        BookariApplication bookariApplication = (BookariApplication) getApplication();
        LicenseManager licenseStatus = bookariApplication.component;
        AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(this);
        ExpirationDialogListener listener = new ExpirationDialogListener(this, bookariApplication, licenseStatus);
        // Because the dialog cannot be cancelled, back presses and outside touches do not close
        // it; only its buttons do.
        builder.setCancelable(false);
        if (!MathUtils.isEmpty(licenseStatus.licenseDetails)) {
            builder.setMessage(licenseStatus.licenseDetails);
            builder.setNeutralButton(R.string.ok_label, listener);
        } else {
            builder.setPositiveButton(R.string.buy_label, listener);
            builder.setMessage(R.string.buy_full_version).setNegativeButton(R.string.no, listener);
        }
        MathUtils.DialogHelper.showDialog(this, builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dialogTracker.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Objects.requireNonNull(this.dialogTracker);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.dialogTracker.dismissHiddenDialogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dialogTracker.dismissHiddenDialogs();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dialogTracker.hideShownDialogs();
    }

    @Override
    public void removeDialog(Dialog dialog) {
        // Removal touches only the shown set, unlike addDialog, which updates both sets.
        this.dialogTracker.shownDialogs.remove(dialog);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
