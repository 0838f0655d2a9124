package com.ixrovel.android.library.activities;

public abstract class SplashScreenActivity extends MnoActivity {
    public abstract void gotoNext();

    /** The library opened from the splash screen runs its first-run work (a synchronization). */
    public void prepareLaunch() {
        LibraryActivity.sFirstRun = true;
    }

    /** Opens the screen that was open last, the library by default. */
    public void launchNextActivity() {
        restoreLastTab();
    }

    /** Resumes the splash screen without the resume tasks of the other screens. */
    public void resumeSplashScreen() {
        resumeSafely();
    }
}
