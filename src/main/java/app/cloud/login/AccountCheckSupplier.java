package app.cloud.login;

import app.sync.CloudAccountProvider;
import app.sync.response.SubscriptionResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Checks the account (or the identity given by a sign-in provider) with the cloud and activates the account it
 * answers with.
 */
public final class AccountCheckSupplier implements Supplier<ObservableSource<SubscriptionResponse>> {
    public final CloudAccountProvider provider;
    public final String account;
    public final String subscriptionId;
    public final String alias;
    public final String externalIdentityId;
    public final String photoUrl;
    public final String userDisplayName;
    public final String email;
    public final String idProviderId;
    public final String tempToken;

    public AccountCheckSupplier(CloudAccountProvider provider, String account, String subscriptionId, String alias,
                                String externalIdentityId, String photoUrl, String userDisplayName, String email,
                                String idProviderId, String tempToken) {
        this.provider = provider;
        this.account = account;
        this.subscriptionId = subscriptionId;
        this.alias = alias;
        this.externalIdentityId = externalIdentityId;
        this.photoUrl = photoUrl;
        this.userDisplayName = userDisplayName;
        this.email = email;
        this.idProviderId = idProviderId;
        this.tempToken = tempToken;
    }

    @Override
    public ObservableSource<SubscriptionResponse> get() {
        SubscriptionResponse response = provider.checkAccount(account, subscriptionId, alias, externalIdentityId, photoUrl,
                userDisplayName, email, idProviderId, tempToken);
        if (response.getError().isSuccess() && response.subscription != null && response.subscription.isValid()) {
            provider.activate(response.subscription);
        }
        return Observable.just(response);
    }
}
