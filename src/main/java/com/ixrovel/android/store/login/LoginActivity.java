/*
 * Hosts the login screens and decides when the activity closes. showLoginFragment and
 * gotoCreateAccount swap two fragments found by the tags "login_fragment" and
 * "create_account_fragment": the visible one is animated out and detached, and the other is added
 * on first use or reattached afterwards. onCreate draws a plain background, assigns loginPresenter
 * and then calls loginSuccessful at once, so the activity finishes as soon as it is created.
 * onActivityResult handles request code 1 by showing a toast and then finishing the same way.
 * onResume shows the what's-new dialog once after each upgrade.
 */
package com.ixrovel.android.store.login;

import app.drm.DrmError;
import app.eula.MathUtils;
import app.login.model.ValidationCallback;
import app.login.ui.AbstractLoginFragment;
import app.login.ui.CreateAccountFragment;
import app.login.ui.LoginFragment;
import app.ui.AndroidUtils;
import license.state.AbstractLicenseHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public class LoginActivity extends MnoActivity {
    /**
     * Set in onCreate to AbstractLicenseHandler.noOpListener.
     */
    public ValidationCallback loginPresenter;

    /**
     * Launches this activity from the given one and replaces the default transition with a
     * slide-left pair.
     */
    public static void startLoginActivity(Activity from) {
        from.startActivity(new Intent(from, LoginActivity.class));
        from.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    /**
     * The tag strings here must match those in gotoCreateAccount, or each call adds a new fragment
     * instead of reusing the existing one.
     */
    public final void showLoginFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // check if signup fragment exists
        AbstractLoginFragment createAccountFragment = (AbstractLoginFragment) fragmentManager
                .findFragmentByTag("create_account_fragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (createAccountFragment != null) {
            // The style is set before applyWindowAnimation so the outgoing sign-up fragment slides
            // right rather than using an older style.
            createAccountFragment.windowAnimation = R.style.SlideRight_Animations;
            createAccountFragment.applyWindowAnimation();
            transaction.detach(createAccountFragment);
        }
        // check if login fragment exists
        AbstractLoginFragment loginFragment = (AbstractLoginFragment) fragmentManager.findFragmentByTag("login_fragment");
        // if it does not create it
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.windowAnimation = R.style.SlideRight_Animations;
            transaction.add(loginFragment, "login_fragment").commit();
        } else {
            loginFragment.windowAnimation = R.style.SlideRight_Animations;
            transaction.attach(loginFragment).commit();
        }
    }

    /**
     * Mirrors showLoginFragment: login slides out left, and sign-up is added or reattached with
     * the slide-left style.
     */
    public void gotoCreateAccount() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        AbstractLoginFragment loginFragment = (AbstractLoginFragment) fragmentManager.findFragmentByTag("login_fragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (loginFragment != null) {
            loginFragment.windowAnimation = R.style.SlideLeft_Animations;
            loginFragment.applyWindowAnimation();
            transaction.detach(loginFragment);
        }

        AbstractLoginFragment createAccountFragment = (AbstractLoginFragment) fragmentManager
                .findFragmentByTag("create_account_fragment");
        if (createAccountFragment == null) {
            createAccountFragment = new CreateAccountFragment();
            createAccountFragment.windowAnimation = R.style.SlideLeft_Animations;
            transaction.add(createAccountFragment, "create_account_fragment").commit();
        } else {
            createAccountFragment.windowAnimation = R.style.SlideLeft_Animations;
            transaction.attach(createAccountFragment).commit();
        }
    }

    public void gotoLogin() {
        showLoginFragment();
    }

    @Override
    public String getScreenName() {
        return "LoginActivity";
    }

    /**
     * Called from both onCreate and onActivityResult, so each path restores the last tab before
     * closing.
     */
    public void loginSuccessful() {
        restoreLastTab();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; results for any other code are ignored and the activity
        // stays open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK){
                String id = data.getStringExtra("AdobeId");
                String password = data.getStringExtra("AdobePassword");
                Toast.makeText(this, "Activation OK for " + id, Toast.LENGTH_LONG).show();
            } else {
                // On any result code other than RESULT_OK, the error details come from the
                // returned intent.
                DrmError error = DrmError.fromIntent(data);
                Toast.makeText(this, error.title + ": " + error.type + " => " + error.message, Toast.LENGTH_LONG).show();
            }

            // Runs on both success and failure, so the activity closes in either case.
            loginSuccessful();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        View view = new View(this);
        view.setBackgroundResource(R.drawable.background);
        setContentView(view);
        // The fade only runs on first creation, not when the activity is rebuilt from saved state.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.alpha_fade_in_500, R.anim.alpha_fade_out_500);
        }
        getDefaultViewSettings();
        // requireNonNull throws NullPointerException if noOpListener is null, and the activity
        // then never reaches loginSuccessful.
        Objects.requireNonNull(loginPresenter = AbstractLicenseHandler.noOpListener);
        loginSuccessful();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read and cleared in one step, so later resumes do not show the dialog again
        // until the next upgrade sets it.
        boolean isNewVersion = this.application.upgraded;
        this.application.upgraded = false;
        if (isNewVersion) {
            MathUtils.DialogHelper.showInfoDialog(this, R.string.whats_new, AndroidUtils.readRawResource(R.raw.whats_new));
        }
    }
}
