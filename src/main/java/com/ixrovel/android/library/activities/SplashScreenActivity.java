package com.ixrovel.android.library.activities;

public abstract class SplashScreenActivity extends MnoActivity {
    public abstract void gotoNext();
}
