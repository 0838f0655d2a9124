package app.cloud.login;

import app.sync.CloudAccountProvider;
import app.sync.response.SubscriptionResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Sends the credentials of the registration (or login) form to the cloud and activates the account it answers with.
 */
public final class RequestSupplier implements Supplier<ObservableSource<SubscriptionResponse>> {
    public final CloudLoginManager manager;
    public final CloudAccountProvider provider;
    public final String login;
    public final String email;
    public final String password;
    public final String password2;
    public final String pseudo;
    public final String firstName;
    public final String lastName;
    public final String address;
    public final String city;

    public RequestSupplier(CloudLoginManager manager, CloudAccountProvider provider, String login, String email, String password,
                           String password2, String pseudo, String firstName, String lastName, String address, String city) {
        this.manager = manager;
        this.provider = provider;
        this.login = login;
        this.email = email;
        this.password = password;
        this.password2 = password2;
        this.pseudo = pseudo;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
        this.city = city;
    }

    @Override
    public ObservableSource<SubscriptionResponse> get() {
        SubscriptionResponse response = provider.register(login, email, password, pseudo, firstName, lastName, address, city);
        if (response.getError().isSuccess() && response.subscription != null && response.subscription.isValid()) {
            provider.activate(response.subscription);
        }
        return Observable.just(response);
    }
}
