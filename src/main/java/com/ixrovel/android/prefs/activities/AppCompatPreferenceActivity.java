/*
 * Bridges the platform PreferenceActivity to an AppCompatDelegate so preference screens get
 * AppCompat toolbars, menus, titles and content handling. One delegate is created lazily by
 * getDelegate and then reused, and the lifecycle, content-view, title and menu overrides forward
 * to it. onCreate installs the view factory and requests a window feature before the superclass
 * runs, then hands the bundle to the delegate. Up navigation in onMenuItemSelected either builds a
 * new parent task stack or navigates up within the current task, using NavUtils and
 * TaskStackBuilder.
 */
package com.ixrovel.android.prefs.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

@SuppressLint("Registered")
public class AppCompatPreferenceActivity extends PreferenceActivity implements AppCompatCallback, TaskStackBuilder.SupportParentable, ActionBarDrawerToggle.DelegateProvider {

    /**
     * Null until the first getDelegate call, so other code reads it through getDelegate rather
     * than directly.
     */
    public AppCompatDelegate delegate;

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null supplies no custom action mode, so the default handling applies.
        return null;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    /**
     * The first call creates the delegate with this activity as both host and callback. Every
     * later call returns that same instance for the activity's lifetime.
     */
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this);
        }
        return delegate;
    }

    @Override
    @Nullable
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return getDelegate().getDrawerToggleDelegate();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    @Nullable
    public Intent getSupportParentActivityIntent() {
        return NavUtils.getParentActivityIntent(this);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onContentChanged() {
        // The deprecated hook runs before the platform's onContentChanged, so subclasses
        // overriding it are notified first.
        onSupportContentChanged();
        super.onContentChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // installViewFactory has to run before any views are inflated, so it comes ahead of
        // super.onCreate. The feature request is likewise made before any content is set.
        getDelegate().installViewFactory();
        getDelegate().requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    /**
     * Default up stack: addParentStack adds the parent chain declared for this activity.
     */
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder taskStackBuilder) {
        taskStackBuilder.addParentStack(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Platform handling comes first. If it consumed the item, nothing below runs.
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        ActionBar ab = getDelegate().getSupportActionBar();
        // Only one fixed item id is handled here, and only when a support action bar exists and
        // has display-option bit 4 set. Anything else reports the item as not handled.
        if (item.getItemId() != 16908332 || ab == null || (ab.getDisplayOptions() & 4) == 0) {
            return false;
        }
        Intent upIntent = getSupportParentActivityIntent();
        // Without a parent intent there is nowhere to go up to, so the item stays unhandled.
        if (upIntent == null) {
            return false;
        }
        // When a new task is needed, a fresh stack is built, and subclasses can extend it through
        // the two hooks. The stack is started and this task's activities are finished. If
        // finishAffinity throws IllegalStateException, only this activity finishes.
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            onCreateSupportNavigateUpTaskStack(taskStackBuilder);
            onPrepareSupportNavigateUpTaskStack(taskStackBuilder);
            taskStackBuilder.startActivities();
            try {
                ActivityCompat.finishAffinity(this);
            } catch (IllegalStateException e) {
                finish();
            }
        } else {
            // Otherwise the parent is reached within the current task through navigateUpTo.
            supportNavigateUpTo(upIntent);
        }
        return true;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Empty hook that subclasses can use to adjust the stack after the parent chain has been
     * added.
     */
    public void onPrepareSupportNavigateUpTaskStack(TaskStackBuilder builder) {
    }

    @Deprecated
    public void onSupportContentChanged() {
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Each title change is mirrored into the delegate so the AppCompat action bar shows the
        // same title.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All three setContentView overloads and addContentView route through the delegate instead
        // of the platform implementation.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * The four progress setters are deprecated stubs and change nothing.
     */
    @Deprecated
    public void setSupportProgress(int progress) {
    }

    @Deprecated
    public void setSupportProgressBarIndeterminate(boolean indeterminate) {
    }

    @Deprecated
    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
    }

    @Deprecated
    public void setSupportProgressBarVisibility(boolean visible) {
    }

    /**
     * Has the same effect as invalidateOptionsMenu: both rebuild the menu through the delegate.
     */
    public void supportInvalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    public void supportNavigateUpTo(Intent upIntent) {
        NavUtils.navigateUpTo(this, upIntent);
    }
}
