/*
 * Base for screens that have a navigation drawer, an action bar and cloud-sync hooks. onCreate
 * inflates the layout. When that layout holds the navigation view, it also registers a receiver
 * for load-notify broadcasts, fills popupQueue with a fixed series of popup triggers, and defers
 * drawer setup until the application is initialized. showNextPopup walks that queue, dropping each
 * trigger it checks and stopping at the first one that shows, and onGlobalPopupDismissed calls it
 * again, so popups appear one at a time. Opening the drawer or changing the cloud account
 * refreshes the note, sync and pending-contact info in the drawer, computed on an io thread and
 * applied on the main thread.
 */
package com.ixrovel.android.library.activities;

import app.cloud.share.CloudShareService;
import app.files.AppConfig;
import app.library.LibraryDataManagerBase;
import app.eula.MathUtils;
import app.cloudsync.LibrarySyncListener;
import app.cloudsync.TabbedSyncListener;
import app.geometry.CloudDataLoadTask;
import app.geometry.ContactCountUpdater;
import app.geometry.HeaderInfoUpdater;
import app.geometry.NoteCountSupplier;
import app.geometry.PendingContactsSupplier;
import app.geometry.SyncDialogListener;
import app.geometry.TabbedLaunchTask;
import app.geometry.TabbedPostRunTask;
import app.geometry.TabbedRefreshTask;
import app.geometry.TabbedResumeTask;
import app.geometry.TabbedSyncReceiver;
import app.license.LicenseManager;
import marketing.ui.MarketingPopupRequest;
import app.update.UpdateChecker;
import app.dialogs2.BuyPromptFlow;
import app.dialogs2.PopupDismissListener;
import app.dialogs2.PopupTrigger;
import app.dialogs2.LoginPromptFlow;
import app.dialogs2.TipsManager;
import app.dialogs2.WhatsNewPresenter;
import app.ui.ReceiverRegistration;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.files.ErrorReporter;
import androidx.appcompat.app.ActionBarDrawerToggle;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hw.cookie.document.model.DocumentType;
import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.android.license.marketing.OperationType;
import com.ixrovel.android.popups.RateMePopup;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.model.EndUserSubscription;

import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class TabbedActivity extends MnoActivity implements PopupDismissListener {

    /**
     * Passed as both enter and exit animation to overridePendingTransition, where zero means no
     * animation.
     */
    public static final int NONE = 0;

    /**
     * Captured in setupActionBar on each start; stays null when the theme provides no action bar.
     */
    public ActionBar actionBar2;

    /**
     * Assigned only in onCreate and only when the navigation view was bound.
     */
    public CloudShareService cloudHelper;

    /**
     * Bound only when the layout contains main_navigation_view; otherwise null, and the drawer,
     * popup and receiver setup in onCreate is skipped.
     */
    @Nullable
    @BindView(R.id.main_navigation_view)
    public GlobalNavigationView navigationView;

    /**
     * Actions queued while the activity is paused
     */
    public Map<String, Runnable> pendingActions = new HashMap<>();

    /**
     * Popup queue filled by onCreate to be executed after
     */
    public List<PopupTrigger> popupQueue = new ArrayList<>();

    /**
     * Created and registered in onCreate only when the navigation view exists; unregistered in
     * both onPause and onDestroy.
     */
    public ReceiverRegistration loadDataReceiver;

    public TabbedActivity(final MnoActivityType activityType) {
        super(activityType);
    }

    /**
     * Each trigger that is checked is removed, shown or not, and the walk stops after the first
     * one shown. Example: with queue [A not due, B due, C], A is dropped, B is shown and dropped,
     * and C waits for the next call from onGlobalPopupDismissed.
     */
    public final void showNextPopup() {
        final Iterator<PopupTrigger> it = popupQueue.iterator();
        while (it.hasNext()) {
            final PopupTrigger popup = getNext(it);
            if (popup == null) {
                return;
            } else if (showPopup(popup, it)) {
                return;
            }
        }
    }

    @Nullable
    private static PopupTrigger getNext(final Iterator<PopupTrigger> it) {
        if (!it.hasNext()) {
            return null;
        }
        return it.next();
    }

    /**
     * A trigger gets a single chance per activity instance; true tells showNextPopup to stop.
     */
    private boolean showPopup(final PopupTrigger popup, final Iterator<PopupTrigger> it) {
        if (popup.shouldShow()) {
            popup.show(this);
            // Removal goes through the iterator so the loop in showNextPopup stays valid after the
            // list shrinks.
            it.remove();
            return true;
        } else {
            it.remove();
            return false;
        }
    }

    public abstract int getLayoutResId();

    /** The screen's own layout (by default the one of getLayoutResId; the lists whose getLayoutResId names their items' layout override it). */
    public int getMainLayoutResId() {
        return getLayoutResId();
    }

    public abstract int getTitleResId();

    public boolean closeAllDialogs() {
        dismissDialogs();
        return false;
    }

    /**
     * Overload this to add option handling
     */
    public boolean handleMenuItem(int itemId) {
        return false;
    }

    /**
     * The sync runner gets the result first; if it consumes the result, the superclass never sees
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (cloudSync != null && cloudSync.syncRunner.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public DocumentType getDefaultDocumentType() {
        return null;
    }

    @Override
    public void onPause() {
        // Sync is paused before the superclass pause, and load-notify broadcasts stop being
        // delivered to this screen.
        if (cloudSync != null) cloudSync.pause();
        super.onPause();
        if (loadDataReceiver != null) {
            loadDataReceiver.unregister();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Fails with NullPointerException before handling the intent if the application component
        // is not set yet.
        Objects.requireNonNull(application.component);
        super.onNewIntent(intent);

        overridePendingTransition(NONE, NONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start: the action bar is configured first, then a pending first-sync
        // prompt is offered.
        setupActionBar();
        handleFirstSync();
    }

    private void setupActionBar() {
        // The home affordance shows the menu icon instead of an up arrow, and the title comes from
        // getTitleResId.
        actionBar2 = getSupportActionBar();

        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_menu_main);
            actionBar2.setDisplayHomeAsUpEnabled(true);
            actionBar2.setTitle(getTitleResId());
            actionBar2.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work is deferred until the application has finished initializing.
        runAfterApplicationInitialized(new TabbedResumeTask(this));
    }

    @Override
    public void onGlobalPopupDismissed() {
        showNextPopup();
    }

    public void notifyDataSetChanged() {
    }

    public void refreshFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadDataReceiver != null) {
            loadDataReceiver.unregister();
        }
    }

    @Override
    public void onActivateCloudAccount() {
        // runOnUiThread makes the refresh run on the UI thread whichever thread reports the
        // account change.
        runOnUiThread(new TabbedRefreshTask(this));
    }

    @Override
    public void onDisableCloudAccount() {
        runOnUiThread(new TabbedRefreshTask(this));
    }

    /**
     * NoteCountSupplier is evaluated lazily for each subscription on an io thread, and
     * HeaderInfoUpdater applies the result on the main thread; sync info is refreshed afterwards
     * in either case.
     */
    public void refreshNavDrawerInfos() {
        if (navigationView != null) {
            NoteCountSupplier noteCountSupplier = new NoteCountSupplier(this);
            new ObservableDefer<>(noteCountSupplier).compose(getScheduler())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HeaderInfoUpdater(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
        refreshSyncInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero layout id skips setContentView.
        int resId = getMainLayoutResId();
        if (resId != 0) {
            setContentView(resId);
        }

        if (navigationView != null) {
            // ButterKnife binds the navigation view's own annotated fields with the view itself as
            // source.
            ButterKnife.bind(navigationView, navigationView);

            navigationView.setNavigationActionClient(this);

            // Listens for the load-notify action; TabbedSyncReceiver handles each broadcast for
            // this activity.
            loadDataReceiver = new ReceiverRegistration(this, new TabbedSyncReceiver(this), new IntentFilter("com.ixrovel.android.library.services.INTENT_LOAD_NOTIFY"));

            String registrationInfo = "initLoadDataReceiver, intent: " + loadDataReceiver.register();

            // Queue order is the order showNextPopup tries them: login prompt first, rate-me popup
            // last.
            popupQueue.add(new LoginPromptFlow(application.delegate, this));
            popupQueue.add(new WhatsNewPresenter(application, this));
            popupQueue.add(new MarketingPopupRequest(getDataManager().getNoteStorage(), this, OperationType.NEW_APP_NAME));
            popupQueue.add(new UpdateChecker(application, this));
            popupQueue.add(new BuyPromptFlow(application, this));
            popupQueue.add(new TipsManager(this, getPreferences()));

            popupQueue.add(new RateMePopup(this));

            // Throws ClassCastException if the app component is not a LibraryDataManagerBase.
            cloudHelper = ((LibraryDataManagerBase) getAppComponent()).cloudShareService;

            // The post-run task and setupDrawer are both queued to run once the application is
            // initialized, in that order.
            runAfterApplicationInitialized(new TabbedPostRunTask(this));

            runAfterApplicationInitialized(this::setupDrawer);
        }
    }

    /**
     * A transparent scrim leaves the content undimmed while the drawer is open. Home and webstore
     * entries are hidden, catalogs and the theme item are shown, and the night-mode switch follows
     * the CSS flag.
     */
    public void setupDrawer() {
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        LicenseManager licenseManager = application.component;

        navigationView.setHomeAccessVisible(false);

        //set options menus
        Objects.requireNonNull(licenseManager.edition);
        navigationView.setCatalogsAccessVisible(true);
        Objects.requireNonNull(licenseManager.edition);
        navigationView.setWebstoreAccessVisible(false);
        ViewUtils.setVisibleOrGone(navigationView.themeItem, true);

        navigationView.setNightMode(ThemeManager.isCssEnabled());

        // Opening the drawer refreshes its counts and sync info, so the header is current each
        // time it is shown.
        DrawerLayout.DrawerListener toggle =
            new ActionBarDrawerToggle(this, this.drawerLayout, appCompatToolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    refreshNavDrawerInfos();
                }
            };

        drawerLayout.addDrawerListener(toggle);
        // The drawer starts closed; the close is animated except in e-ink mode.
        drawerLayout.closeDrawer(Gravity.START, !ThemeManager.isEinkMode());
        refreshNavDrawerInfos();
    }

    /**
     * Cancels and clears any animation on the icon of that toolbar item, then re-enables the item;
     * does nothing if the item is not in the toolbar.
     */
    public void resetIconView(int menuId) {
        final View menuItem = getLibraryToolbar().findViewById(menuId);
        if (menuItem != null) {
            ImageView imgView = menuItem.findViewById(android.R.id.icon);
            if (imgView != null && imgView.getAnimation() != null) {
                imgView.getAnimation().cancel();
                imgView.setAnimation(null);
            }
            menuItem.setEnabled(true);
        }
    }

    public void contactsClicked() {
        // The contacts load starts only after the drawer has closed.
        runAfterDrawerClosed(new CloudDataLoadTask(this));
    }

    /**
     * Asks whether to sync now when a first sync is pending
     */
    private void handleFirstSync() {
        // The static flag is cleared before the dialog is built, so the prompt appears once even
        // if several screens start. The message names the subscription user's display name, else
        // the account name, else an empty string; "no" just closes, "yes" goes to
        // SyncDialogListener.
        if (BackgroundSyncService.firstSync) {
            BackgroundSyncService.firstSync = false;
            dismissDialogs();
            final AlertDialog.Builder builder = MathUtils.DialogHelper.createBuilder(this);
            EndUserSubscription subscription = ((LibraryDataManagerBase) getAppComponent()).cloudService.getSubscription();
            builder.setMessage(getString(R.string.ixrovel_cloud_first_sync, (subscription != null ? (subscription.getUser() != null ? subscription.getUser().getDisplayName() : subscription.getAccountName()) : "")))
                .setNegativeButton(R.string.no, null).
                setPositiveButton(R.string.yes, new SyncDialogListener(this));
            MathUtils.DialogHelper.showDialog(this, builder);
        }
    }

    /**
     * The sync area is shown only when sync is enabled. Pending contacts are queried only when
     * there is no drawer layout or the drawer is open, and only when the online catalog is
     * available; otherwise the pending-contacts item is hidden.
     */
    public final void refreshSyncInfo() {
        ViewUtils.setVisibleOrGone(navigationView.synchroArea, MathUtils.DialogHelper.isSyncEnabled());
        if (MathUtils.DialogHelper.isSyncEnabled()) {
            if (navigationView != null) {
                navigationView.setAvatarInfo();
            }

            if (navigationView != null) {
                navigationView.updateLastSync();
            }

            if (drawerLayout == null || drawerLayout.isDrawerOpen(navigationView)) {

                if (isOnlineCatalogAvailable()){
                    PendingContactsSupplier pendingContactsSupplier = new PendingContactsSupplier(this);

                    new ObservableDefer<>(pendingContactsSupplier).compose(getScheduler())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ContactCountUpdater(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                } else {
                    if (navigationView != null) {
                        navigationView.setPendingContactsMenuItemVisible(false);
                    }
                }
            }
        }
    }

    public void displayCloudErrorConnection() {
        Toast.makeText(this, R.string.error_connection_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the shared MnoActivity.creating flag before finishing.
     */
    public void finishAll() {
        MnoActivity.creating = true;
        finish();
    }

    @Override
    public void gotoHome() {
        // Each navigation waits for the drawer to close before calling the superclass version.
        runAfterDrawerClosed(() -> super.gotoHome());
    }

    @Override
    public void gotoLibrary() {
        runAfterDrawerClosed(() -> super.gotoLibrary());
    }

    @Override
    public void gotoNotebook() {
        runAfterDrawerClosed(() -> super.gotoNotebook());
    }

    @Override
    public void gotoSettings() {
        runAfterDrawerClosed(() -> super.gotoSettings());
    }

    /**
     * Logs the exception, then reports a wrapped exception whose message holds the url. For a
     * CloudApiException the current subscription's JSON is appended, so "Error connection: url U"
     * becomes "Error connection: url U, cloudUsageStatistics: {...}".
     */
    public void notifyCloudErrorConnection(String url, Exception exception) {
        Log.e("TabbedActivity", exception.getClass().getName() + " Connection problem with Lumora Sync " + exception.getMessage(),
                exception);
        String message = "Error connection: url " + url;
        String details = exception instanceof CloudApiException
                ? message + ", cloudUsageStatistics: " + ((LibraryDataManagerBase) getAppComponent()).cloudService.getSubscription().toJson()
                : message;
        ErrorReporter.report(new Exception(details, exception));
    }

    @Override
    public LibrarySyncListener createFinishGuard() {
        return new TabbedSyncListener(this);
    }

    public void toggleNightMode() {
        // The night-mode switch runs as TabbedLaunchTask after the drawer closes.
        runAfterDrawerClosed(new TabbedLaunchTask(this));
    }

    /**
     * While paused, the action is stored under queueId and replaces any earlier action with the
     * same id, so two calls with id "x" keep only the second. Otherwise it runs at once, and a
     * null action is ignored.
     */
    public void queueOrRun(final String queueId, final Runnable action) {
        if (paused) {
            pendingActions.put(queueId, action);
        } else {
            int x = AppConfig.UNSET;
            if (action != null) {
                action.run();
            }
        }
    }

    @Nullable
    @Override
    public BaseGlobalNavigationView getGlobalNavigationView() {
        return navigationView;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it (no follow-up action); otherwise the screen is
        // finished through finishAll.
        if (isDrawerOpen()) {
            // Close drawer
            runAfterDrawerClosed(null);
        } else {
            finishAll();
        }
    }

    public void onSettingChanged(final String key, final boolean isChecked) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Subclasses get the item first through handleMenuItem; true consumes it.
        if (handleMenuItem(item.getItemId())) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
