/*
 * Abstract Android activity that hosts a book reader and forwards most user input to two
 * presenters: menus, keys, activity results and configuration changes go to activityPresenter,
 * while view clicks go to readerPresenter first. Setup, intent reloads and lifecycle work are
 * queued with runAfterApplicationInitialized instead of running inline. Navigation actions are
 * queued with runAfterDrawerClosed, so the drawer closes before they run. The presenter fields are
 * public and may be null, so several callbacks check them before use. A static weak reference
 * tracks the current instance, and finish clears it.
 */
package com.ixrovel.android.reader.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cloudsync.LibrarySyncListener;
import app.reader.annotations.ReaderReportListener;
import app.reader.callbacks.ActiveDocumentPredicate;
import app.reader.callbacks.ActivityPauseTask;
import app.reader.callbacks.ActivityResumeTask;
import app.reader.callbacks.ActivityStopTask;
import app.reader.callbacks.BuyFullVersionAction;
import app.reader.callbacks.DeactivateAction;
import app.reader.callbacks.HideProgressTask;
import app.reader.callbacks.IntentReloadAction;
import app.reader.callbacks.ReaderActivityInitializer;
import app.reader.callbacks.ShowBookInfosTask;
import app.reader.callbacks.StartPlayerAction;
import app.reader.callbacks.TableOfContentsAction;
import app.reader.callbacks.UpdateVersionAction;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.PageModelRefreshTask;
import app.reader.panels.ReaderActivityInterface;
import app.reader.restart.CloseTask;
import app.reader.restart.ReaderRestarter;
import app.sync.SyncChunkReport;
import app.ui.ThemeManager;

import butterknife.BindView;

import com.ixrovel.android.library.activities.BaseGlobalNavigationView;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.ReaderNavigationView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.lang.ref.WeakReference;
import timber.log.Timber;

public abstract class ReaderActivity extends MnoActivity {
  /**
   * Weak, so this static field does not keep a finished activity in memory.
   */
  public static WeakReference<ReaderActivity> currentActivity = null;

  @BindView(R.id.main_navigation_view)
  @Nullable
  public ReaderNavigationView navigationView;

  public ReaderActivityInterface activityPresenter;
  public AbstractBookPresenter readerPresenter;

  public ReaderRestarter bookReaderPresenter;
  public CloseTask finishCallback;

  /**
   * Each subclass supplies its reader engine.
   */
  public abstract ReaderSDK getReaderSDK();

  @Override
  public int getToolbarId() {
    return R.id.toolbar;
  }

  @Nullable
  @Override
  public BaseGlobalNavigationView getGlobalNavigationView() {
    return navigationView;
  }

  @Override
  public ThemeManager.StyleProvider getThemeStyle() {
    return ThemeManager.instance.bookReaderStyle;
  }

  /**
   * Each drawer action like this is wrapped in a task that runs only after the navigation drawer
   * has closed.
   */
  public void buyFullVersion() {
    runAfterDrawerClosed(new BuyFullVersionAction(this));
  }

  public void deactivateLicense() {
    runAfterDrawerClosed(new DeactivateAction(this));
  }

  @Override
  public void finish() {
    Timber.d("Finish... " + System.identityHashCode(this));
    // Checks identity so that finishing an older instance does not clear the reference to a newer
    // one.
    if (currentActivity != null && currentActivity.get() == this) {
      currentActivity = null;
    }

    // The close callback runs before super.finish, while the activity is still usable.
    if (finishCallback != null) {
      finishCallback.run();
    }
    super.finish();
  }

  @Override
  public boolean onMenuItemSelected(MenuItem menuItem) {
    // Passes the item id and the toolbar's action view for that item; returns false when no
    // presenter exists or the presenter declines the action.
    return activityPresenter != null && activityPresenter.handleAction(menuItem.getItemId(), getLibraryToolbar().actionViewOf(menuItem));
  }

  @Override
  public int getToolbarMenuResId() {
    return activityPresenter.getMenuResId();
  }

  public void goToProgress() {
    runAfterDrawerClosed(new HideProgressTask(this));
  }

  public void goToTableOfContent() {
    runAfterDrawerClosed(new TableOfContentsAction(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cloud sync gets the result first; when it consumes it, the presenter never sees it.
    if (cloudSync != null && cloudSync.syncRunner.handleActivityResult(requestCode, resultCode, data)) return;
    if (activityPresenter != null) {
      activityPresenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer instead of leaving; the null task means nothing runs after
    // it closes.
    if (isDrawerOpen()) {
      runAfterDrawerClosed(null);
    } else {
      super.onBackPressed();
    }
  }

  public void onChunkProcessingReportChanged(SyncChunkReport chunkReport) {
    // Chunks that arrive before the reader host exists and is initialized are ignored, even if
    // they changed annotations.
    boolean isInitialized =
        readerPresenter.getReaderHost() != null && readerPresenter.getReaderHost().isInitialized();

    // If there are some changes (in annotations) in the chunk, we refresh the view
    if (isInitialized && chunkReport.hasAnnotationChanges()) {
      readerPresenter.runTask(
          "RefreshAfterAnnotationsModifiedFromCloudSyncTask",
          new PageModelRefreshTask(readerPresenter));
    }
  }

  public void onClick(View view) {
    Timber.d("onclick: " + getResources().getResourceName(view.getId()));
    // A click consumed by the reader presenter stops here; otherwise the view id goes through the
    // same handleAction path as menu items.
    if (readerPresenter != null && readerPresenter.onClick(view)) {
      return;
    }
    if (activityPresenter != null) {
      activityPresenter.handleAction(view.getId(), view);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (activityPresenter != null) {
      activityPresenter.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Timber.d("onCreate " + System.identityHashCode(this));

    // AppCompat's support action bar overlay feature
    supportRequestWindowFeature(109);
    // The window feature must be requested before super.onCreate, because Android rejects feature
    // requests once content has been set.
    super.onCreate(savedInstanceState);
    // Initialization is deferred until the application is initialized, so other callbacks can run
    // before the presenters are set.
    runAfterApplicationInitialized(new ReaderActivityInitializer(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return activityPresenter != null && activityPresenter.populateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    Timber.d("onDestroy " + System.identityHashCode(this));
    if (readerPresenter != null) {
      // The reader view is torn down before super.onDestroy.
      readerPresenter.readerView.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The presenter gets first chance at the key; the default handling runs only when it returns
    // false or is absent.
    return (activityPresenter != null && activityPresenter.onKeyDown(keyCode, event))
        || super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
    return (activityPresenter != null && activityPresenter.onKeyUp(keyCode, event))
        || super.onKeyUp(keyCode, event);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    final Intent intent2 = intent;
    Timber.d("onNewIntent: " + intent2);
    // The new intent is reloaded only after application initialization, like the first one in
    // onCreate.
    runAfterApplicationInitialized(new IntentReloadAction(this, intent2));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Unlike onMenuItemSelected, no action view is passed here.
    return activityPresenter != null && activityPresenter.handleAction(menuItem.getItemId(), null);
  }

  @Override
  public void onPause() {
    // Both the pause and the stop tasks are queued from onPause, one before and one after
    // super.onPause, so stop work does not wait for onStop.
    runAfterApplicationInitialized(new ActivityPauseTask(this));
    super.onPause();
    runAfterApplicationInitialized(new ActivityStopTask(this));
  }

  @Override
  public void onResume() {
    // A restart for a changed reader SDK takes precedence; only when no restart happens is device
    // deactivation checked, and both checks run before super.onResume.
    if (bookReaderPresenter != null && !bookReaderPresenter.restartIfReaderSDKChanged()) {
      bookReaderPresenter.closeIfDeviceDeactivated();
    }

    super.onResume();
    runAfterApplicationInitialized(new ActivityResumeTask(this));
  }

  @Override
  public void onStart() {
    Timber.d("onStart " + System.identityHashCode(this));
    super.onStart();
    runAfterApplicationInitialized(new StartPlayerAction(this));
  }

  @Override
  public void onStop() {
    Timber.d("onStop " + System.identityHashCode(this));

    super.onStop();
  }

  public void openBookInfos() {
    runAfterDrawerClosed(new ShowBookInfosTask(this));
  }

  @Override
  public LibrarySyncListener createFinishGuard() {
    // The finish guard pairs a report listener with a predicate built from this activity for the
    // active document.
    return new ReaderReportListener(this, new ActiveDocumentPredicate(this));
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The toolbar is set up after the layout is in place, so it uses the toolbar from the new
    // content.
    setupActionBarToolbar();
  }

  public void updateVersion() {
    runAfterDrawerClosed(new UpdateVersionAction(this));
  }
}
