/*
 * Bundles what a cloud-account screen works with: the dialog host, also used as its Context, the
 * application, the cloud service taken from it, that service's subscription, and a SynchroUrls
 * client built from the DeviceInfo singleton. The public flags and the progress dialog start unset
 * and are left for callers to change.
 */
package app.cloud.login;

import app.library.request.DeviceInfo;
import app.cloud.CloudServiceBase;
import app.device.ids.DialogHost;
import app.sync.SynchroUrls;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.prefs.activities.AbsDefaultPreferenceActivity;
import com.ixrovel.cloud.model.EndUserSubscription;

public class CloudAccountState {

    public final EndUserSubscription subscription;
    public final CloudServiceBase preferences;
    public final SynchroUrls cloudClient;
    public final Context context;
    public final BookariApplication application;
    public final DialogHost host;
    public boolean dialogShown;
    public boolean pendingUpdate;
    public MaterialDialog progressDialog;

    public CloudAccountState(DialogHost host, BookariApplication app) {
        this.host = host;
        // The host must be an AbsDefaultPreferenceActivity, because any other DialogHost makes
        // this cast throw ClassCastException.
        context = (AbsDefaultPreferenceActivity) host;
        application = app;
        preferences = app.getPrinter();
        // The subscription is read once, when this state is built.
        subscription = preferences.getSubscription();
        cloudClient = new SynchroUrls(DeviceInfo.getInstance());
    }
}
