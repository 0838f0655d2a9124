package app.cloud.login;

import app.cloud.CloudClient;
import app.sync.SynchroUrls;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * Builds, in the background, the signed address of the cloud's donate page for the current account.
 */
public final class DonateSupplier implements Supplier<ObservableSource<String>> {
    public final CloudAccountState state;

    public DonateSupplier(CloudAccountState state) {
        this.state = state;
    }

    @Override
    public ObservableSource<String> get() {
        CloudClient client = new CloudClient(this.state.subscription.getAccountUuid(), this.state.preferences);
        return Observable.just(client.authenticatedUrl(SynchroUrls.pathUrl("donate")));
    }
}
