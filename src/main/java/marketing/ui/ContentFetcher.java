package marketing.ui;

import marketing.MarketingOperation;

import com.ixrovel.util.network.NetworkUtils;

public final class ContentFetcher implements f.b.a.d.g_2 {
    public final MarketingOperation operation;

    public ContentFetcher(MarketingOperation operation) {this.operation = operation;}

    @Override
    public final Object get() {
        return f.b.a.b.e_2.c(NetworkUtils.Companion.checkUrlStatus(operation.contentUrl));
    }
}
