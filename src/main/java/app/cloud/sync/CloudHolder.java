/*
 * Immutable holder sharing one CloudSubscriptionStore through a public final field.
 */
package app.cloud.sync;

public final class CloudHolder {

    public final CloudSubscriptionStore cloud;

    public CloudHolder(CloudSubscriptionStore cloud) {
        this.cloud = cloud;
    }
}
