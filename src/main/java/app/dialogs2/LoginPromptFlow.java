/*
 * Popup trigger for cloud sync login. shouldShow checks, in this order, that the cloud feature is
 * on, that the subscription is not valid, and that loginProcessDone is still false in the account
 * preferences. show adds a cancelable LoginDialogFragment that holds the activity and the popup
 * listener, which LoginCallback and LoginDismissListener later call.
 */
package app.dialogs2;

import app.cloud.CloudServiceBase;
import app.eula.MathUtils;
import app.prefs.SharedPrefsStoreFactory;
import app.sync.api.SyncServiceProvider;

import androidx.fragment.app.FragmentTransaction;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

/**
 * Prompts cloud sync login when the cloud feature is on, the subscription is not valid
 * and the login prompt was not completed yet.
 */
public class LoginPromptFlow implements PopupTrigger {

    public final SyncServiceProvider settings;
    public final MnoActivity activity;
    public final CloudServiceBase session;

    public LoginPromptFlow(SyncServiceProvider settings, MnoActivity activity) {
        this.settings = settings;
        this.activity = activity;
        // The cloud service is fetched once, at construction, and shouldShow always queries this
        // instance.
        this.session = settings.getCloudService();
    }

    @Override
    public boolean shouldShow() {
        // Short-circuit evaluation means the subscription is queried only when cloud is enabled.
        return MathUtils.DialogHelper.isCloudEnabled() && !this.session.getSubscription().isValid()
                && !((SharedPrefsStoreFactory) BookariApplication.instance.delegate.getImageLoader().account).preferences.getBoolean("loginProcessDone", false);
    }

    @Override
    public void show(PopupDismissListener popupDismissListener) {
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.activity = this.activity;
        loginDialogFragment.dismissListener = popupDismissListener;
        loginDialogFragment.cancelable = true;
        FragmentTransaction beginTransaction = this.activity.getSupportFragmentManager().beginTransaction();
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        beginTransaction.add(loginDialogFragment, "BookariLoginPage");
        // commitAllowingStateLoss adds the fragment even after the activity's state was saved, but
        // the addition can be lost if the activity is recreated.
        beginTransaction.commitAllowingStateLoss();
    }

}
