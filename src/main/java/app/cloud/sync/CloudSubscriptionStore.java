/*
 * Cloud service whose availability depends on the user's subscription, using checks inherited from
 * CloudServiceBase. It reports the service available only when the user lacks a valid paid-plan
 * subscription.
 */
package app.cloud.sync;

import app.eula.LocalBookManager;

import app.cloud.CloudPreferences;
import app.cloud.CloudServiceBase;
import app.sync.token.CloudTokenDao;

import com.ixrovel.android.library.BookariApplication;

import app.files.AndroidContext;

import app.sync.SynchroUrls;

public class CloudSubscriptionStore extends CloudServiceBase {
    public BookariApplication application;

    public CloudSubscriptionStore(BookariApplication application, CloudTokenDao cloudTokenDao, SynchroUrls synchroUrls, CloudPreferences cloudPreferences, AndroidContext androidContext) {
        super(cloudTokenDao, synchroUrls, cloudPreferences, androidContext);
        this.application = application;
    }

    @Override
    public boolean isServiceAvailable() {
        String fName = LocalBookManager.bookFileName;
        // The && short-circuits, so getSubscription is reached only after hasValidSubscription
        // returns true.
        boolean isEndUserSubscribed = hasValidSubscription() && getSubscription().getFeatures().isPaidPlan();
        // Example: a valid paid plan gives false; a free plan or no valid subscription gives true.
        boolean available = !isEndUserSubscribed;
        return available;
    }
}
