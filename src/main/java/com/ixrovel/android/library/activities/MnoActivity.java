/*
 * Base activity for the library screens. It applies the theme, wires the toolbar and action bar
 * when a layout is set, routes navigation through the start drawer, tracks the paused state and
 * analytics across lifecycle callbacks, and exposes Rx lifecycle transformers. The handler is
 * created in onCreate, and drawerLayout is bound by ButterKnife inside setContentView, so
 * navigation run before a layout is set finds no drawer and runs at once. Subclasses customise it
 * by overriding hooks such as getToolbarId, getOptionsMenuId and getActionBarId, where 0 (or -1
 * for the action bar) means none.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils.DialogHelper;
import license.state.AbstractLicenseHandler;
import app.login.model.ValidationCallback;
import app.cloud.sync.SynchroDialogManager;
import app.geometry.ActivityInitRunnable;
import app.geometry.ActivityReadySupplier;
import app.geometry.BookariCloudSyncRunnable;
import app.geometry.ErrorDialogReceiver;
import app.geometry.GotoBookstoreRunnable;
import app.geometry.GotoCatalogsRunnable;
import app.geometry.GotoSyncPreferencesRunnable;
import app.geometry.MnoActivityConsumer;
import app.geometry.MnoResumeRunnable;
import app.geometry.RestartTaskListener;
import app.geometry.SyncStateRunnable;
import app.geometry.ToastRunnable;
import app.sync.api.SyncServiceProvider;
import app.download.BookCoverLoader;
import app.download.LibraryDataManager;
import app.dropbox.DropboxManager;
import app.cloudsync.LibrarySyncListener;
import app.permission.dialog.PermissionDialogHelper;
import app.permission.dialog.RationaleListener;
import app.bookinfos.util.BookInfosUtil;
import app.ui.AndroidUtils;
import app.ui.PermissionChecks;
import app.ui.ReceiverRegistration;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.sync.CloudAccountListener;
import app.core.system.SystemComponent;
import app.core.tasks.DocumentService;
import com.facebook.FacebookSdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;

import com.facebook.appevents.AppEventsLogger;
import com.ixrovel.android.analytics.AnalyticsManager;
import com.ixrovel.android.explorer.FileExplorerActivityMultiSources;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.prefs.activities.EditIxrovelSyncPreferences;
import com.ixrovel.android.prefs.activities.EditPreferences;
import com.ixrovel.android.view.CustomDrawerLayout;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Map;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;

public abstract class MnoActivity extends MnoLifecycleActivity implements Toolbar.ToolbarListener, CloudAccountListener {

  private static final String TAG = MnoActivity.class.getSimpleName();
  /**
   * Static, so one value is shared by every instance; onCreate clears it right after scheduling
   * the init runnable.
   */
  public static boolean creating;
  /**
   * Stays null for layouts without R.id.drawer_layout, and until setContentView binds views, so
   * every drawer use checks for null first.
   */
  @BindView(R.id.drawer_layout)
  @Nullable
  public CustomDrawerLayout drawerLayout;
  public LibrarySyncListener finishGuard;
  /**
   * Cached by setupActionBarToolbar, which looks the view up only while this field is still null.
   */
  public androidx.appcompat.widget.Toolbar appCompatToolbar;
  public BookCoverLoader pageNavigator;
  public DropboxManager dropboxHelper;
  public SynchroDialogManager cloudSync;
  public ActionBar actionBar;
  public boolean documentInfosDetailsOpen;
  /**
   * Filled lazily by getLibraryToolbar.
   */
  public Toolbar libraryToolbar;
  /**
   * Set to true in onPause and back to false in onStart, onRestart and onResume.
   */
  public boolean paused;
  /**
   * Created in onCreate, so postDelayed called before onCreate throws a NullPointerException.
   */
  public Handler handler;
  public final MnoActivityType activityType;
  /**
   * Leaves activityType null.
   */
  public MnoActivity() {
    this(null);
  }

  public MnoActivity(final MnoActivityType activityType) {
    this.activityType = activityType;
  }

  /**
   * requireNonNull throws if the store is missing; otherwise the shared no-op listener is returned
   * whatever the store holds.
   */
  public ValidationCallback getDefaultViewSettings() {
    Objects.requireNonNull(application.component.store);
    return AbstractLicenseHandler.noOpListener;
  }

  public ThemeManager.StyleProvider getThemeStyle() {
    return ThemeManager.Styles.MAIN;
  }

  /**
   * A null lookup result is not cached, so a later call searches again; a view of the wrong type
   * also yields null through findTypedView.
   */
  public Toolbar getLibraryToolbar() {
    if (libraryToolbar == null) {
      libraryToolbar = findTypedView(Toolbar.class, getToolbarId());
    }
    return libraryToolbar;
  }

  /**
   * 0 means no library toolbar, and setContentView then skips the toolbar wiring.
   */
  public int getToolbarId() {
    return 0;
  }

  /**
   * 0 means no menu is inflated into the library toolbar.
   */
  public int getToolbarMenuResId() {
    return 0;
  }

  /**
   * With the default null, notifyGlobalProgress skips the refresh-icon update.
   */
  @Nullable
  public BaseGlobalNavigationView getGlobalNavigationView() {
    return null;
  }

  /**
   * Any failure while reading LAST_OPEN_TAB falls back to Library; for example, a stored "Foo"
   * makes valueOf throw IllegalArgumentException, so Library opens.
   */
  public void restoreLastTab() {
    MnoActivityType currentTab;
    try {
      SharedPreferences preferences = getPreferences();
      currentTab = MnoActivityType.valueOf(preferences.getString("LAST_OPEN_TAB", MnoActivityType.Library.name()));
    } catch (Exception e) {
      currentTab = MnoActivityType.Library;
      Log.e(TAG, "Cannot restore last tab activity: " + e.getMessage());
    }
    // The online tabs need a network; without one the tab falls back to Library, and with one
    // requireNonNull throws if the store is missing.
    if (currentTab == MnoActivityType.WebStore || currentTab == MnoActivityType.Catalogs) {
      if (isNetworkAvailable()) {
        Objects.requireNonNull(application.component.store);
      } else {
        currentTab = MnoActivityType.Library;
      }
    }

    String currentTabLabel = "currentTab: " + currentTab;
    // Unlisted enum values fall through to the library, for example Note goes to gotoNotebook
    // while any value not named here goes to gotoLibrary.
    switch (currentTab) {
      case Library:
        gotoLibrary();
        break;
      case Note:
        gotoNotebook();
        break;
      case Catalogs:
        gotoCatalogs();
        break;
      case WebStore:
        gotoBookstore();
        break;
      case Home:
        gotoHome();
        break;
      default:
        gotoLibrary();
    }

  }

  /**
   * A return of -1 from getActionBarId disables the lookup; if the view is absent the field stays
   * null and the next call tries again.
   */
  public androidx.appcompat.widget.Toolbar setupActionBarToolbar() {
    final int barId = getActionBarId();
    if (barId != -1 && appCompatToolbar == null) {
      appCompatToolbar = findViewById(barId);
      if (appCompatToolbar != null) {
        appCompatToolbar.setNavigationIcon(getActionBarLogo());
        setSupportActionBar(appCompatToolbar);
      }
    }

    return appCompatToolbar;
  }

  /**
   * Resolved from the current theme, so it reflects the theme applied at the start of onCreate.
   */
  public int getActionBarLogo() {
    return ViewUtils.getThemeResourceId(this, R.attr.reader_actionbar_logo);
  }

  public int getActionBarId() {
    return R.id.toolbar_actionbar;
  }

  /**
   * The isInitialized guard makes initialisation and app activation happen only once per process,
   * even though resumeSafely calls this on every resume.
   */
  public final void initFacebookSdk() {
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(getApplicationContext());
      AppEventsLogger.activateApp(getApplication(), getString(R.string.facebook_application_id));
    }
  }

  /**
   * Network is checked first, so systemUtils is only read when online; the cast requires
   * getAppComponent to return a SystemComponent and application to be set.
   */
  public boolean isOnlineCatalogAvailable() {
    return isNetworkAvailable() && ((SystemComponent) getAppComponent()).systemUtils.isCatalogEnabled();
  }

  /**
   * Availability is exactly what NetworkUtils.isMobileConnected reports.
   */
  public boolean isNetworkAvailable() {
    return NetworkUtils.instance.isMobileConnected();
  }

  /**
   * Only the start-side drawer counts; without a drawer layout this is false.
   */
  public boolean isDrawerOpen() {
    return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
  }

  public void tintMenuIcons(Menu menu) {
    int color = ViewUtils.getThemeColor(this, R.attr.actionBarMenuColor);
    ViewUtils.tintMenu(menu, color);
  }

  /**
   * Calls super.onResume directly, so this class's onResume body is skipped: paused is not reset
   * and MnoResumeRunnable is not scheduled; exceptions are reported, not rethrown.
   */
  public void resumeSafely() {
    try {
      super.onResume();
    } catch (Exception e) {
      BookInfosUtil.reportError(e);
    }
    initFacebookSdk();
  }

  public void avatarClicked() {
    runAfterDrawerClosed(new GotoSyncPreferencesRunnable(this));
  }

  /**
   * Runs only when the data manager reports ready; the deferred work runs on the io scheduler, and
   * its result reaches MnoActivityConsumer on the main thread, dropped once bindToLifecycle ends
   * it.
   */
  public void flushCoversIfNeeded() {
    LibraryDataManager dataManager = application.delegate;
    boolean dataReady = dataManager != null && dataManager.isDataReady();
    if (dataReady) {
      final ActivityReadySupplier parameters = new ActivityReadySupplier(this);

      new ObservableDefer<>(parameters)
          .compose(bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new MnoActivityConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
  }

  /**
   * Offline, the Wi-Fi activation dialog is shown instead of the page.
   */
  public void gotoAdobeTests(View view) {
    if (isNetworkAvailable()) {
      Intent intent = WebViewActivity.createIntent(this, getString(R.string.adobe_test_url), getString(R.string.adobe_test), false);
      intent.putExtra("INTERNAL_WEBCLIENT", true);
      startActivity(intent);
    } else {
      showWifiActivationAlert();
    }
  }

  public void gotoBookstore() {
    runAfterDrawerClosed(new GotoBookstoreRunnable(this));
  }

  public void gotoCatalogs() {
    runAfterDrawerClosed(new GotoCatalogsRunnable(this));
  }

  /**
   * The "tab" extra selects the Dropbox source in the explorer.
   */
  public void gotoDropboxExplorer() {
    Intent intent = new Intent(this, FileExplorerActivityMultiSources.class);
    intent.putExtra("tab", "dropbox");
    launchUniqueIntent(intent);
  }

  public void gotoDropboxExplorerIfPossible() {
    // A new manager replaces any earlier one held in the field on every call.
    dropboxHelper = new DropboxManager(this);
    dropboxHelper.openDropboxExplorer(this);
  }

  /**
   * Without storage permission a rationale dialog is shown, and RestartTaskListener receives this
   * activity; with it, the explorer opens directly.
   */
  public void gotoExplorer() {
    if (!PermissionChecks.INSTANCE.hasStoragePermission(this)) {
      PermissionDialogHelper dialogHelper = new PermissionDialogHelper(new RestartTaskListener(this), this);
      dialogHelper.showRationaleDialog(new RationaleListener(dialogHelper));
    } else {
      launchUniqueActivity(FileExplorerActivityMultiSources.class);
    }
  }

  /**
   * Opens the same preferences screen as gotoSettings.
   */
  public void gotoHelp() {
    Log.i(TAG, "gotoHelp");
    launchUniqueActivity(EditPreferences.class);
  }

  /**
   * Only logs, so restoring a Home tab leaves the current screen in place.
   */
  public void gotoHome() {
    Log.i(TAG, "gotoHome");
  }

  public void gotoLibrary() {
    Log.i(TAG, "gotoLibrary");
    launchUniqueActivity(LibraryActivity.class);
  }

  public void gotoMyAccount() {
    Log.i(TAG, "gotoMyAccount");
    launchUniqueActivity(EditIxrovelSyncPreferences.class);
  }

  public void gotoNotebook() {
    Log.i(TAG, "gotoNotebook");
    launchUniqueActivity(NotebookActivity.class);
  }

  public void gotoSettings() {
    Log.i(TAG, "gotoSettings");
    launchUniqueActivity(EditPreferences.class);
  }

  public void hideActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && actionBar.isShowing()) {
      actionBar.hide();
    }
  }

  public <T extends Activity> void launchUniqueActivity(Class<T> activityClass) {
    launchUniqueIntent(new Intent(this, activityClass));
  }

  /**
   * REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a new
   * one; NO_ANIMATION plus overridePendingTransition(0, 0) suppress both transition animations.
   */
  public void launchUniqueIntent(Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
    overridePendingTransition(0, 0);
  }

  public void notifyGlobalProgress(final double progress, final boolean isRefreshing) {
    final MaterialProgressBar progressBar = findViewById(R.id.global_sync_progress);

    ViewUtils.setVisible(progressBar, isRefreshing);
    // The progress is multiplied by 10 and truncated, for example 0.5 gives 5 and 9.99 gives 99.
    ViewUtils.setProgress(progressBar, (int) (progress * 10));

    BaseGlobalNavigationView globalNavigationView = getGlobalNavigationView();
    if (globalNavigationView != null) {
      globalNavigationView.updateRefreshIcon(isRefreshing);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void onCreate(final Bundle savedInstanceState) {
    // The theme is applied before super.onCreate, so everything inflated later uses it.
    ThemeManager.applyTheme(this, getThemeStyle());
    super.onCreate(savedInstanceState);

    // Bound to the looper of the thread running onCreate.
    handler = new Handler();

    // Initialisation work is deferred until the application reports it is initialized.
    runAfterApplicationInitialized(new ActivityInitRunnable(this));
    creating = false;

    ErrorDialogReceiver errorDialog = new ErrorDialogReceiver(this);
    // Registration of the DOWNLOAD_BOOK_FAILED receiver follows this activity's lifecycle through
    // addLifecycle.
    addLifecycle(new ReceiverRegistration(this, errorDialog, new IntentFilter("DOWNLOAD_BOOK_FAILED")));

    // Analytics failures are logged and never abort creation; onStop makes the matching
    // activityStop call.
    final AnalyticsManager analyticsManager = application.analyticsManager;
    if (analyticsManager != null) {
      try {
        analyticsManager.activityStart(this);
      } catch (Exception e) {
        Timber.e(e);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);
    // 0 means no options menu; true is returned either way, so the menu is still displayed even
    // when empty.
    final int menuId = getOptionsMenuId();
    switch (menuId) {
      case 0:
        // no menu
        break;
      default:
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(menuId, menu);
        tintMenuIcons(menu);
    }

    return true;
  }

  @Override
  public void onDestroy() {
    // Failures in the superclass teardown are reported instead of crashing.
    try {
      super.onDestroy();
    } catch (Exception e) {
      BookInfosUtil.reportError(e);
    }
  }

  /**
   * No-op hook; showDocumentInfosDetails calls it.
   */
  public void refreshDisplay() {
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;
    // The application reference is fetched again on each pause, start, restart and resume.
    application = (BookariApplication) getApplication();
    releaseResources();
  }

  @Override
  public void onRestart() {
    super.onRestart();
    application = (BookariApplication) getApplication();
    paused = false;
  }

  /**
   * The superclass resumes first, then state is reset, and the resume work waits until the
   * application is initialized.
   */
  @Override
  public void onResume() {
    try {
      super.onResume();
    } catch (Exception e) {
      BookInfosUtil.reportError(e);
    }
    application = (BookariApplication) getApplication();
    paused = false;

    runAfterApplicationInitialized(new MnoResumeRunnable(this));
  }

  @Override
  public void onStart() {
    try {
      super.onStart();
    } catch (Exception e) {
      BookInfosUtil.reportError(e);
    }
    application = (BookariApplication) getApplication();

    paused = false;
    // Cached on each start and may be null when the activity has no support action bar.
    actionBar = getSupportActionBar();
  }

  @Override
  public void onStop() {
    super.onStop();
    final AnalyticsManager analyticsManager = application.analyticsManager;
    if (analyticsManager != null) {
      try {
        analyticsManager.activityStop(this);
      } catch (Exception e) {
        Timber.e(e);
      }
    }
  }

  /**
   * Needs the handler created in onCreate.
   */
  public void postDelayed(Runnable runnable, long delay) {
    handler.postDelayed(runnable, delay);
  }

  /**
   * With the drawer open, non-e-ink mode queues the runnable until the drawer is idle and closes
   * it animated, while e-ink mode runs it at once and closes it without animation; with no drawer,
   * or a closed one, it runs immediately, and a null runnable is ignored.
   */
  public void runAfterDrawerClosed(Runnable runnable) {
    if (drawerLayout != null && isDrawerOpen()) {
      if (!ThemeManager.isEinkMode()) {
        drawerLayout.runWhenIdle(runnable);
      } else {
        // reading the field makes sure DocumentService is initialized
        int taskState = DocumentService.state;
        if (runnable != null) {
          runnable.run();
        }
      }
      drawerLayout.closeDrawer(GravityCompat.START, !ThemeManager.isEinkMode());
    } else {
      // reading the field makes sure DocumentService is initialized
      int taskState = DocumentService.state;
      if (runnable != null) {
        runnable.run();
      }
    }
  }

  public void restart() {
    // reading the field makes sure AndroidUtils is initialized
    SparseArray<Integer> actionBarHeights = AndroidUtils.actionBarHeights;
    // recreate rebuilds this activity with its current intent.
    recreate();
  }

  /**
   * A missing view casts to null without an exception; a view of another type is logged and null
   * is returned.
   */
  public <T extends View> T findTypedView(Class<T> type, int id) {
    View view = findViewById(id);
    try {
      return type.cast(view);
    } catch (ClassCastException e) {
      Log.e(TAG, "" + e.getMessage(), e);
      return null;
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);

    // getLibraryToolbar is only called when a toolbar id is set.
    final boolean hasToolbar = getToolbarId() != 0 && getLibraryToolbar() != null;
    if (hasToolbar) {
      Toolbar toolbar = getLibraryToolbar();
      toolbar.setOnToolbarListener(this);
      if (getToolbarMenuResId() != 0) {
        getMenuInflater().inflate(getToolbarMenuResId(), toolbar);
      }
    }

    setupActionBarToolbar();
    ButterKnife.bind(this, getWindow().getDecorView());
  }

  /**
   * Each concrete screen supplies its name.
   */
  public abstract String getScreenName();

  /**
   * 0 means no options menu is inflated.
   */
  public int getOptionsMenuId() {
    return 0;
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item) {
    return false;
  }

  /**
   * Both this and getDataManager return application.delegate, or null before application is set.
   */
  public SyncServiceProvider getAppComponent() {
    return application == null ? null : application.delegate;
  }

  public LibraryDataManager getDataManager() {
    return application == null ? null : application.delegate;
  }

  public boolean isSplashScreen() {
    return false;
  }

  /** Ends the subscription with this screen's lifecycle (the DialogHost's transformer). */
  public <T> LifecycleTransformer<T> lifecycleTransformer() {
    return getStore();
  }

  /**
   * Returns the same transformer as lifecycleTransformer.
   */
  public <T> LifecycleTransformer<T> getScheduler() {
    return getStore();
  }

  /**
   * Also returns the same transformer as lifecycleTransformer.
   */
  public <T> LifecycleTransformer<T> getMainScheduler() {
    return getStore();
  }

  /**
   * Completes at DESTROY instead of at the lifecycle event matching the subscription point.
   */
  public <T> LifecycleTransformer<T> bindUntilDestroy() {
    return bindUntilEvent(ActivityEvent.DESTROY);
  }

  /**
   * Nothing shown here clears this flag.
   */
  public void setDocumentInfosDetailsOpened() {
    documentInfosDetailsOpen = true;
  }

  /** Called on resume after the document details screen was opened from here: the document may have changed. */
  public void showDocumentInfosDetails() {
    refreshDisplay();
  }

  public void showActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && !actionBar.isShowing()) {
      actionBar.show();
    }
  }

  /**
   * Uses Toast.LENGTH_LONG by default.
   */
  public void showToast(int stringId) {
    showToast(getString(stringId), Toast.LENGTH_LONG);
  }

  public void showToast(int stringId, int length) {
    showToast(getString(stringId), length);
  }

  public void showWifiActivationAlert() {
    DialogHelper.Companion.showWifiActivationDialog(this);
  }

  public final void synchronize() {
    // Defaults to not refreshing.
    synchronize(false);
  }

  public final void synchronize(boolean isRefreshing) {
    // runOnUiThread runs the sync state update immediately when already on the UI thread and posts
    // it otherwise.
    runOnUiThread(new SyncStateRunnable(this, isRefreshing));
  }

  public final void synchronizeCloud() {
    runOnUiThread(new BookariCloudSyncRunnable(this));
  }

  @Override
  public void onActivateCloudAccount() {
  }

  @Override
  public void onDisableCloudAccount() {
  }

  public void trackEvent(String category, String action, String label, int value) {
    // Goes through the application instance, whereas the three-argument overload uses the static
    // BookariApplication.trackEvent.
    application.sendEvent(category, action, label, value);
  }

  public void trackEvent(String category, String action, String label) {
    BookariApplication.trackEvent(category, action, label);
  }

  public void trackPageView(String screenName) {
    // A null application fails here on the calling thread rather than later on the io scheduler,
    // where the page is tracked.
    BookariApplication application = this.application;
    Objects.requireNonNull(application);
    Schedulers.io().scheduleDirect(() -> application.trackPage(screenName));
  }

  public void restart(Intent intent) {
    // reading the field makes sure AndroidUtils is initialized
    SparseArray<Integer> actionBarHeights = AndroidUtils.actionBarHeights;
    // A null intent recreates this activity; otherwise this one finishes and the given intent
    // starts.
    if (intent == null) {
      recreate();
    } else {
      finish();
      startActivity(intent);
    }
  }

  public LibrarySyncListener createFinishGuard() {
    // The guard consults isFinishing through the method reference on each check.
    return new LibrarySyncListener(this, this::isFinishing);
  }

  public void showToast(final String message, final int length) {
    // Posting through the UI thread lets background threads request toasts.
    runOnUiThread(new ToastRunnable(this, message, length));
  }

  public SharedPreferences getPreferences() {
    // Requires application to be set.
    return application.getAppPreferences();
  }

  /**
   * No-op hook for subclasses.
   */
  public void onLoadingDataFinished() {
  }

  public void onCheckedApplicationValidity() {
  }

  /**
   * No-op hook that receives the new sync status.
   */
  public void onSyncStatusChanged(int status) {
  }

  public void onInitialized() {
  }
}
