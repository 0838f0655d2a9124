package com.ixrovel.android.prefs.activities;

import app.engine.core.config.build.BuildSettings;
import app.main.core.AppUi;
import app.main.core.drm.accounts.AddAccountConsumer;
import app.main.core.drm.accounts.CancelDeactivationListener;
import app.main.core.drm.accounts.DeactivateAccountListener;
import app.main.core.drm.accounts.DrmAccountSource;
import app.prefs.listeners.DrmAccountsAdapter;
import app.ui.DialogBuilder;
import app.main.core.ui.decoration.ListDividerDecoration;
import app.main.core.views.drm.DrmAccountsView;
import app.main.drm.DrmModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.drm.DrmActivation;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ManageDrmAccountsActivity extends MnoActivity implements DrmAccountsView, View.OnClickListener {

    public static final int DRM_ACCOUNT_OPERATION_LOADER_ID = 0;
    public DrmModel drmModel;
    public DrmAccountsAdapter adapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ManageDrmAccountsActivity.class);
        intent.putExtra("OPEN_MANAGE_DRM_ACCOUNTS_ACTIVITY", true);
        return intent;
    }

    public static Intent newIntentForActivation(Context context, DrmInfo drmInfo) {
        Intent intent = newIntent(context);
        intent.putExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY", drmInfo);
        return intent;
    }

    public static void gotoDRMPref(Context context) {
        Intent intent = newIntent(context);
        context.startActivity(intent);
    }

    @Override
    public String getScreenName() {
        return "ManageDrmAccountsActivity";
    }

    @Override
    public Toolbar setupToolbar() {
        Toolbar toolBar = super.setupToolbar();
        if (toolBar != null) {
            toolBar.setNavigationOnClickListener(this);
            toolBar.setTitle(R.string.settings_drm_accounts_category_title);
        }
        return toolBar;
    }

    public void addAccount() {
        addAccount(null);
    }

    public void addAccount(DrmInfo drmInfo) {
        DrmAccountSource manager = DrmAccountSource.INSTANCE;

        new ObservableDefer<>(manager).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddAccountConsumer(this, drmInfo), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public void deactivateActivation(final DrmActivation drmActivation, final Runnable onDeactivated) {
        DialogBuilder dialogBuilder = AppUi.Helper.createDialogBuilder(this);

        dialogBuilder.setTitle(DrmAccountsView.rendererFor(drmActivation).getTitle(this, drmActivation));
        if (DrmAccountsView.rendererFor(drmActivation) != null) {
            dialogBuilder.setMessage(R.string.drm_deactivate_account_popup_message);
        }
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.ok_label, new DeactivateAccountListener(this, drmActivation));
        dialogBuilder.setNegativeButton(R.string.no, new CancelDeactivationListener(onDeactivated));
        AppUi.Helper.showDialog(this, dialogBuilder.create(), false);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drmModel = DrmModelProvider.get();
        setTitle(R.string.settings_drm_accounts_category_title);
        setContentView(R.layout.drm_accounts_list);
        final RecyclerView listView = (RecyclerView) findViewById(R.id.drmAccountsListRv);
        if (listView != null) {
            listView.setHasFixedSize(true);
            listView.setLayoutManager(AppUi.Helper.createLayoutManager(this));
            listView.addItemDecoration(new ListDividerDecoration(this));
        }
        if (listView != null) {
            adapter = new DrmAccountsAdapter(this, drmModel);
            listView.setAdapter(adapter);
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("OPEN_MANAGE_DRM_ACCOUNTS_ACTIVITY", false);
            Objects.requireNonNull(BuildSettings.instance);
            Objects.requireNonNull(BuildSettings.instance);
        }
    }

    public void updateDisplay() {
        DrmAccountsAdapter drmActivationAdapter = adapter;
        drmActivationAdapter.activations = drmModel.getActivations();
        drmActivationAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
