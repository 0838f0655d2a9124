/*
 * Shared base for the app's preference screens, which wraps each subclass layout in a common
 * settings frame that has a toolbar and an ad footer. setContentView(int) only records the layout
 * id, and onCreate then inflates that layout into the frame's content_wrapper before showing the
 * frame through setContentView(View), which wires the toolbar once. A DialogManager follows the
 * screen's dialogs: addDialog and removeDialog update its lists, onStop hides shown dialogs, and
 * onRestart and onResume dismiss hidden ones. Preferences named "default" resolve to the
 * application's own preference store through the getSharedPreferences override.
 */
package com.ixrovel.android.prefs.activities;

import app.ads.AdHelper;
import app.startup.PostInitTasksManager;
import app.device.ids.DialogHost;
import app.device.ids.DialogManager;
import app.ui.AndroidUtils;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import com.trello.rxlifecycle4.LifecycleTransformer;
import tasks.executor.core.pool.background.BackgroundExecutor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.HtmlTextViewActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsDefaultPreferenceActivity extends RxAppCompatPreferenceActivity implements View.OnClickListener, DialogHost {
    public BookariApplication app;
    public DialogManager dialogManager;
    /**
     * Must hold a valid layout id by the time onCreate inflates it, so it is set through
     * setContentView(int) before that point.
     */
    public int layoutResId;
    public PostInitTasksManager syncManager;
    public Toolbar toolbar;

    public abstract String getScreenName();

    /**
     * Does nothing when either argument is null, so callers may pass lookups that found nothing.
     */
    public static void removePreferenceIfPresent(PreferenceGroup preferenceGroup, Preference preference) {
        if (preferenceGroup != null && preference != null) {
            preferenceGroup.removePreference(preference);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate so that every view inflated afterwards picks
        // up the style.
        ThemeManager.applyTheme(this, ThemeManager.instance.mainStyle);
        super.onCreate(bundle);
        // ActivityManager.TaskDescription first exists at API 21; it gives the recents entry its
        // title, logo and color.
        if (AndroidUtils.isSdkAtLeast(21)) {
            setTaskDescription(new ActivityManager.TaskDescription("Russian", BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo), ContextCompat.getColor(this, R.color.mainThemeColor)));
        }
        int i = this.layoutResId;
        // A throwaway LinearLayout serves as parent with attach set to false, so layout params
        // resolve without attaching the frame anywhere.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.settings, new LinearLayout(this), false);
        ViewGroup viewGroup2 = (ViewGroup) viewGroup.findViewById(R.id.content_wrapper);
        LayoutInflater.from(this).inflate(i, viewGroup2, true);
        // This goes to the View overload below, which shows the frame and sets up the toolbar.
        setContentView(viewGroup);
        this.dialogManager = new DialogManager(this);
        AdView adView = (AdView) getLayoutInflater().inflate(R.layout.panel_ads, getListView(), false);
        AdHelper.hideAdView(adView, true);
        getListView().addFooterView(adView);
        this.app = (BookariApplication) getApplication();
        this.syncManager = new PostInitTasksManager(this.app, this, new AtomicBoolean());
        // Through the getSharedPreferences override, this name sends every preference read and
        // write to the application's preferences.
        getPreferenceManager().setSharedPreferencesName("default");
        BookariApplication bookariApplication = this.app;
        // Sync loading only starts when the native library is available and no user is logged in;
        // a missing library shows an error instead.
        if (bookariApplication.nativeUnavailable) {
            AndroidUtils.showNativeLibraryError(this);
        } else if (!bookariApplication.isLoggedIn()) {
            this.syncManager.load();
        }
    }

    public void removeFromScreen(Preference preference) {
        removePreferenceIfPresent(getPreferenceScreen(), preference);
    }

    @Override
    public Preference findPreference(CharSequence charSequence) {
        return super.findPreference(charSequence);
    }

    public void hidePreference(Preference preference) {
        removeFromScreen(preference);
    }

    public SharedPreferences getDefaultPreferences() {
        return getPreferenceManager().getSharedPreferences();
    }

    @Override
    public SharedPreferences getSharedPreferences(String str, int i) {
        if ("default".equals(str)) {
            return BookariApplication.instance.getAppPreferences();
        }
        return super.getSharedPreferences(str, i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialogManager is created in onCreate, so this relies on onCreate having completed.
        this.dialogManager.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.dialogManager.dismissHiddenDialogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        BookariApplication bookariApplication = this.app;
        String str = "Preferences/" + getScreenName();
        // The screen name is built on the calling thread, so the background task only performs the
        // tracking call.
        BackgroundExecutor.instance.execute(() -> bookariApplication.trackScreen(str));
        this.dialogManager.dismissHiddenDialogs();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.dialogManager.hideShownDialogs();
    }

    /**
     * Overridden to only record the id, so nothing is shown until onCreate builds the frame around
     * it.
     */
    @Override
    public void setContentView(int i) {
        this.layoutResId = i;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The toolbar is looked up only on the first call, and the shown view must contain
        // toolbar_actionbar for the setup calls to work.
        if (this.toolbar == null) {
            this.toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            this.toolbar.setTitle("Russian");
            this.toolbar.setNavigationIcon(ViewUtils.resolveAttrResId(this, R.attr.reader_actionbar_logo));
            this.toolbar.setNavigationOnClickListener(this);
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getStore() {
        return bindToLifecycle();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The toolbar's navigation button uses this listener, so tapping it closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Moves the dialog into the shown set and out of the hidden set, so a later dismiss of hidden
     * dialogs leaves it alone.
     */
    @Override
    public void addDialog(Dialog dialog) {
        DialogManager dialogManager2 = this.dialogManager;
        dialogManager2.shownDialogs.add(dialog);
        dialogManager2.hiddenDialogs.remove(dialog);
    }

    @Override
    public void removeDialog(Dialog dialog) {
        this.dialogManager.shownDialogs.remove(dialog);
    }

    public void showHtmlPage(String str, int i) {
        // The raw resource is read on the calling thread before the HTML viewer is started with
        // it.
        String contents = AndroidUtils.readRawResource(i);
        Intent intent = new Intent(this, HtmlTextViewActivity.class);
        intent.putExtra("TITLE", (CharSequence) str);
        intent.putExtra("CONTENTS", (CharSequence) contents);
        intent.putExtra("ADD_MARGINS", true);
        startActivity(intent);
    }
}
