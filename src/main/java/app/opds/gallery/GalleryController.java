/*
 * Drives a feed gallery view. load shows the progress state and builds an OpdsFeedLoader from the
 * client, URL, request, view and click listeners. It then fetches off the main thread and hands
 * the result to GalleryLoadConsumer, or a failure to GalleryErrorConsumer, on the main thread. A
 * successful load stores its adapter in adapterHolder, which refreshTitleVisibility reads to apply
 * the thumbnail-title preference; until then that method does nothing.
 */
package app.opds.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.opds.adapters.GalleryAdapter;
import app.opds.model.FeedRequest;
import app.ui.ViewUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GalleryController {
    public final MnoActivity activity;
    public final OpdsClient client;
    public View.OnClickListener downloadListener;
    public View.OnClickListener buyListener;
    /**
     * The listeners are handed to each loader when load builds it, so set them before calling
     * load; reassigning them later does not reach loaders already built.
     */
    public ItemListener itemListener;
    public LayoutInflater inflater;
    public AdapterHolder adapterHolder;
    public boolean showTitles;

    public interface AdapterHolder {
    }

    public interface ItemListener {
        void onItemClick(OpdsEntry opdsEntry);
    }

    public GalleryController(MnoActivity mnoActivity, OpdsClient opdsClient, boolean showTitles, GalleryConfig galleryConfig) {
        this.activity = mnoActivity;
        this.client = opdsClient;
        this.showTitles = showTitles;
        this.inflater = LayoutInflater.from(mnoActivity);
    }

    public void load(FeedRequest feedRequest, View view, String url) {
        ViewUtils.setVisible(view);
        ViewUtils.setGone(view.findViewById(R.id.gallery));
        ViewUtils.setVisible(view.findViewById(R.id.progressbar));
        TextView textView = (TextView) view.findViewById(R.id.title_view);
        if (!(textView == null || !this.showTitles)) {
            textView.setText(R.string.loading);
        }
        OpdsFeedLoader state = new OpdsFeedLoader(this.client, this.showTitles, url, feedRequest, view, this.itemListener, this.downloadListener, this.buyListener);
        MnoActivity mnoActivity = this.activity;
        GalleryLoadSupplier supplier = new GalleryLoadSupplier(state);
        // The deferred supplier runs on the io scheduler and its result is delivered on the main
        // thread, while bindToLifecycle ties the subscription to the activity's lifecycle.
        new ObservableDefer<>(supplier).compose(mnoActivity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GalleryLoadConsumer(state, mnoActivity, this), new GalleryErrorConsumer(state), Functions.EMPTY_ACTION);
        view.setTag(state);
    }

    public void refreshTitleVisibility() {
        if (this.adapterHolder != null) {
            GalleryAdapter galleryAdapter = ((GalleryAdapterBinding) this.adapterHolder).adapter;
            boolean wasVisible = galleryAdapter.thumbnailTitleVisible;
            boolean visible = galleryAdapter.prefs.getBoolean("showThumbnailTitle", true);
            galleryAdapter.thumbnailTitleVisible = visible;
            // Every item is rebound only when the stored preference differs from the adapter's
            // current flag; a missing preference counts as true.
            if (visible != wasVisible) {
                galleryAdapter.notifyDataSetChanged();
            }
        }
    }
}
