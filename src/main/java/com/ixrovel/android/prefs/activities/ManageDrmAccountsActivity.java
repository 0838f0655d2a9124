/*
 * Lists the user's DRM account activations in a RecyclerView and lets them add or remove accounts.
 * onCreate takes the shared DrmManager from the application and builds a DrmAccountsAdapter over
 * it. If the launching intent carries a DrmInfo extra, an activation starts at once. Adding an
 * account runs NetworkAvailableSupplier off the main thread and hands its result to
 * DrmActivationCallback on the main thread. Deactivation goes through a confirmation dialog, and
 * updateDisplay reloads the list from the manager.
 */
package com.ixrovel.android.prefs.activities;

import app.drm.activation.DrmManager;
import app.engine.core.config.build.BuildSettings;
import app.eula.MathUtils;
import app.prefs.listeners.DrmActivationCallback;
import app.prefs.listeners.RunAndCancelListener;
import app.prefs.listeners.DeactivateDrmListener;
import app.prefs.listeners.NetworkAvailableSupplier;
import app.prefs.listeners.DrmAccountsAdapter;
import app.ui.DialogBuilder;
import app.ui.drawer.SeparatorItemDecoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class ManageDrmAccountsActivity extends MnoActivity implements View.OnClickListener {

    public static final int DRM_ACCOUNT_OPERATION_LOADER_ID = 0;
    public static final int DEFAULT_MODE = 0;
    /**
     * Set in onCreate, so deactivateActivation and updateDisplay may only run after onCreate has
     * completed.
     */
    public DrmManager drmManager;
    /**
     * Assigned only when onCreate finds the drmAccountsListRv view in the layout.
     */
    public DrmAccountsAdapter adapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ManageDrmAccountsActivity.class);
        intent.putExtra("OPEN_MANAGE_DRM_ACCOUNTS_ACTIVITY", true);
        return intent;
    }

    /**
     * onCreate reads this DrmInfo extra and passes it to addAccount, so the screen starts an
     * activation as soon as it opens.
     */
    public static Intent newIntentForActivation(Context context, DrmInfo drmInfo) {
        Intent intent = newIntent(context);
        intent.putExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY", drmInfo);
        return intent;
    }

    /**
     * Opens the screen without a DrmInfo, so it only shows the account list and starts no
     * activation.
     */
    public static void gotoDRMPref(Context context) {
        Intent intent = newIntent(context);
        context.startActivity(intent);
    }

    @Override
    public String getScreenName() {
        return "ManageDrmAccountsActivity";
    }

    /**
     * Routes the toolbar's navigation click to onClick, which closes the screen.
     */
    public Toolbar setupToolbar() {
        Toolbar toolBar = super.setupActionBarToolbar();
        if (toolBar != null) {
            toolBar.setNavigationOnClickListener(this);
            toolBar.setTitle(R.string.settings_drm_accounts_category_title);
        }
        return toolBar;
    }

    /**
     * Leaves DrmActivationCallback with no preset DrmInfo.
     */
    public void addAccount() {
        addAccount(null);
    }

    public void addAccount(DrmInfo drmInfo) {
        NetworkAvailableSupplier manager = NetworkAvailableSupplier.INSTANCE;

        // ObservableDefer calls the supplier only on subscription, so the check runs on the IO
        // scheduler. Its result reaches DrmActivationCallback on the main thread, and the chain is
        // composed with bindToLifecycle().
        new ObservableDefer<>(manager).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DrmActivationCallback(this, drmInfo), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    public void deactivateActivation(final DrmActivation drmActivation, final Runnable onDeactivated) {
        DialogBuilder dialogBuilder = MathUtils.DialogHelper.createDialogBuilder(this);

        // The title and message are set only when the manager has an entry for this activation.
        // Otherwise the dialog shows just the two buttons.
        if (drmManager.findByActivation(drmActivation) != null) {
            dialogBuilder.setTitle(drmManager.findByActivation(drmActivation).describeActivation(this, drmActivation));
            dialogBuilder.setMessage(R.string.drm_deactivate_account_popup_message);
        }
        dialogBuilder.setCancelable(true);
        // OK hands the activation to DeactivateDrmListener, while No runs onDeactivated through
        // RunAndCancelListener.
        dialogBuilder.setPositiveButton(R.string.ok_label, new DeactivateDrmListener(this, drmActivation));
        dialogBuilder.setNegativeButton(R.string.no, new RunAndCancelListener(onDeactivated));
        MathUtils.DialogHelper.showDialog(this, dialogBuilder.create(), false);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application to be a BookariApplication. drmManager must be set
        // before the adapter below is built from it.
        drmManager = ((com.ixrovel.android.library.BookariApplication) getApplication()).getDrmManager();
        setTitle(R.string.settings_drm_accounts_category_title);
        setContentView(R.layout.drm_accounts_list);
        setupToolbar();
        final RecyclerView listView = (RecyclerView) findViewById(R.id.drmAccountsListRv);
        if (listView != null) {
            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.addItemDecoration(new SeparatorItemDecoration(this));
        }
        if (listView != null) {
            adapter = new DrmAccountsAdapter(this, drmManager);
            listView.setAdapter(adapter);
        }
        // The DrmInfo extra is present only for intents built by newIntentForActivation.
        if (getIntent() != null) {
            getIntent().getBooleanExtra("OPEN_MANAGE_DRM_ACCOUNTS_ACTIVITY", false);
            Objects.requireNonNull(BuildSettings.instance);
            Objects.requireNonNull(BuildSettings.instance);
            DrmInfo drmInfo = getIntent().getParcelableExtra("DRM_INFOS_MANAGE_DRM_ACCOUNTS_ACTIVITY");
            if (drmInfo != null) {
                addAccount(drmInfo);
            }
        }
    }

    /**
     * Replaces the adapter's activations with a fresh collection from the manager, then redraws
     * every row.
     */
    public void updateDisplay() {
        DrmAccountsAdapter drmActivationAdapter = adapter;
        drmActivationAdapter.activations = drmManager.collectActivations();
        drmActivationAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
