/*
 * Callback that receives the current subscription when listeners are notified.
 */
package app.cloud;

import com.ixrovel.cloud.model.EndUserSubscription;

public interface SubscriptionListener {
    void onSubscriptionChanged(EndUserSubscription endUserSubscription);
}
