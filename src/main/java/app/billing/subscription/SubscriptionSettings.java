/*
 * Settings holder installed for the premium edition in place of a plain EmptyHolder.
 */
package app.billing.subscription;

import app.eula.EmptyHolder;

public class SubscriptionSettings extends EmptyHolder {
    public SubscriptionSettings() {
    }
}
