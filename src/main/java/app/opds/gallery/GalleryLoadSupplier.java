package app.opds.gallery;

import android.util.Log;

import app.files.ResultHolder;
import app.opds.model.OpdsFeed2;

import com.ixrovel.util.network.MnoHttpClient;
import io.reactivex.rxjava3.functions.Supplier;

public final class GalleryLoadSupplier implements Supplier {
    public final GalleryLoadState state;

    public GalleryLoadSupplier(GalleryLoadState state) {
        this.state = state;
    }

    @Override
    public final Object get() {
        GalleryLoadState state = this.state;
        OpdsFeed2 feed = null;
        if (!state.isCancelled()) {
            try {
                OpdsClient client = state.client;
                if (client == null) {
                    Log.e("OpdsLoadGalleryTask", "Abnormal, opdsClientApi should not be null");
                } else {
                    String url = state.url;
                    feed = state.parseFeed(client.queryFeed(url).document, url);
                }
            } catch (MnoHttpClient.HttpUnauthorizedException e) {
                Log.w("OpdsLoadGalleryTask", "Authentication required");
            } catch (Exception e) {
                Log.e("OpdsLoadGalleryTask", "Fail to retrieve content: " + state.url);
            }
        }
        return ResultHolder.of(feed);
    }
}
