/*
 * Deferred source for the popup. When subscribed, get checks whether the operation's content URL
 * is reachable and emits that single network status. The check therefore runs on the subscribing
 * thread, not when the fetcher is built.
 */
package marketing.ui;

import marketing.MarketingOperation;

import com.ixrovel.util.network.NetworkUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class ContentFetcher implements Supplier {
    public final MarketingOperation operation;

    public ContentFetcher(MarketingOperation operation) {this.operation = operation;}

    @Override
    public final Object get() {
        return Observable.just(NetworkUtils.instance.checkUrlStatus(operation.contentUrl));
    }
}
