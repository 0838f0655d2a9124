/*
 * Lighter base for the compat preference screens: it applies the main theme, shows
 * settings_compat, and sets up the toolbar, whose navigation button finishes the activity. Once
 * the application has finished initializing, it runs an ad refresh task.
 */
package com.ixrovel.android.prefs.activities;

import app.prefs.listeners.AdViewRefreshTask;
import app.ui.ThemeManager;
import app.ui.ViewUtils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class AbsDefaultPreferenceActivityCompat extends MnoLifecycleActivity {
    public BookariApplication app;
    public Toolbar toolbar;

    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        ThemeManager.applyTheme(this, ThemeManager.instance.mainStyle);
        // The application reference is stored before super.onCreate, so it is already set for any
        // code that runs during that call.
        this.app = (BookariApplication) getApplication();
        super.onCreate(bundle);
        setContentView(R.layout.settings_compat);
        if (this.toolbar == null) {
            this.toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            this.toolbar.setTitle("Russian");
            this.toolbar.setNavigationIcon(ViewUtils.resolveAttrResId(this, R.attr.reader_actionbar_logo));
            this.toolbar.setNavigationOnClickListener(this::onClick);
        }
        runAfterApplicationInitialized(new AdViewRefreshTask(this));
    }
}
