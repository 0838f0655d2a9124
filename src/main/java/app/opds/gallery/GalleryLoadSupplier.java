/*
 * Fetches and parses one OPDS feed for an OpdsFeedLoader when RxJava calls get(). It asks the
 * loader's client to query the feed URL, parses the returned document with the loader, and wraps
 * the feed through ResultHolder.toObservable. On any failure it wraps null instead.
 */
package app.opds.gallery;

import android.util.Log;

import app.files.ResultHolder;
import app.opds.model.OpdsFeed2;

import com.ixrovel.util.network.MnoHttpClient;
import io.reactivex.rxjava3.functions.Supplier;

public final class GalleryLoadSupplier implements Supplier {
    public final OpdsFeedLoader state;

    public GalleryLoadSupplier(OpdsFeedLoader state) {
        this.state = state;
    }

    @Override
    public final Object get() {
        OpdsFeedLoader state = this.state;
        OpdsFeed2 feed = null;
        // Nothing is fetched once the loader reports it has started, so the wrapped result is
        // null.
        if (!state.isStarted()) {
            try {
                OpdsClient client = state.listener;
                if (client == null) {
                    Log.e("OpdsLoadGalleryTask", "Abnormal, opdsClientApi should not be null");
                } else {
                    String url = state.feedUrl;
                    feed = state.parseFeed(client.queryFeed(url).document, url);
                }
            } catch (MnoHttpClient.HttpUnauthorizedException e) {
                Log.w("OpdsLoadGalleryTask", "Authentication required");
            } catch (Exception e) {
                Log.e("OpdsLoadGalleryTask", "Fail to retrieve content: " + state.feedUrl);
            }
        }
        return ResultHolder.toObservable(feed);
    }
}
