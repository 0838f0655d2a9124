package com.ixrovel.android.library.activities;

import app.core.base.Platform;
import app.core.base.licensing.LicenseStatus;
import app.device.ids.DialogHost;
import app.core.base.ui.dialogs.DialogTracker;
import app.core.base.ui.listeners.ExpirationClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public class ExpirationActivity extends MnoActivity implements DialogHost {
    public DialogTracker dialogTracker;

    @Override
    public void addDialog(Dialog dialog) {
        DialogTracker tracker = this.dialogTracker;
        tracker.shownDialogs.add(dialog);
        tracker.pendingDialogs.remove(dialog);
    }

    @Override
    public String getScreenName() {
        return "ExpirationActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dialogTracker = new DialogTracker(this);
        BookariApplication bookariApplication = (BookariApplication) getApplication();
        LicenseStatus licenseStatus = bookariApplication.licenseStatus;
        AlertDialog.Builder builder = Platform.Ui.newDialogBuilder(this);
        ExpirationClickListener listener = new ExpirationClickListener(this, bookariApplication, licenseStatus);
        builder.setCancelable(false);
        if (!Platform.Ui.isEmpty(licenseStatus.message)) {
            builder.setMessage(licenseStatus.message);
            builder.setNeutralButton(R.string.ok_label, listener);
        } else {
            builder.setPositiveButton(R.string.buy_label, listener);
            builder.setMessage(R.string.buy_full_version).setNegativeButton(R.string.no, listener);
        }
        Platform.Ui.showDialog(this, builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dialogTracker.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        Objects.requireNonNull(this.dialogTracker);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.dialogTracker.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.dialogTracker.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dialogTracker.stop();
    }

    @Override
    public void removeDialog(Dialog dialog) {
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
