/*
 * Splash screen that hides the rmsdk and urms branding views, then schedules SplashScreenSetupTask
 * to run once the application is initialized. gotoNext prepares the launch, starts the next
 * activity and finishes itself, so the splash does not stay in the back stack.
 */
package com.ixrovel.android.library.activities;

import app.eula.EulaController;
import app.geometry.SplashScreenSetupTask;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.bookinfos.util.BookInfosUtil;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public class BookariSplashScreen extends SplashScreenActivity {
    public static final int DEFAULT_MODE = 0;
    public EulaController eulaController;
    public boolean started = false;

    @Override
    public ThemeManager.StyleProvider getThemeStyle() {
        return ThemeManager.instance.splashStyle;
    }

    @Override
    public void gotoNext() {
        prepareLaunch();
        launchNextActivity();
        finish();
    }

    @Override
    public boolean isSplashScreen() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "BookariSplashScreen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eulaController = new EulaController(this);
        setContentView(R.layout.splash_screen);
        View rmsdkBranding = findViewById(R.id.rmsdk);
        // Both branding views are hidden unconditionally. The requireNonNull calls only throw
        // NullPointerException when BookInfosUtil.listener is null.
        Objects.requireNonNull(BookInfosUtil.listener);
        ViewUtils.setVisibleOrGone(rmsdkBranding, false);
        View urmsBranding = findViewById(R.id.urms);
        Objects.requireNonNull(BookInfosUtil.listener);
        ViewUtils.setVisibleOrGone(urmsBranding, false);
        runAfterApplicationInitialized(new SplashScreenSetupTask(this));
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onResume() {
        // Resumes through resumeSplashScreen without calling super.onResume.
        resumeSplashScreen();
    }
}
