/*
 * Binds a fetched feed into the loader's view on the main thread. It builds the list adapter and
 * wires the loader's click listeners into it, and it can make the title clickable with an edit
 * icon. It then swaps the spinner for the list and records the adapter on the controller for later
 * preference refreshes.
 */
package app.opds.gallery;

import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.opds.adapters.GalleryAdapter;
import app.opds.model.OpdsFeed2;
import app.ui.ViewUtils;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.view.MnoAppCompatTextView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import io.reactivex.rxjava3.functions.Consumer;

public final class GalleryLoadConsumer implements Consumer {
    public final OpdsFeedLoader state;
    public final MnoActivity activity;
    public final GalleryController controller;

    public GalleryLoadConsumer(OpdsFeedLoader state, MnoActivity mnoActivity, GalleryController controller) {
        this.state = state;
        this.activity = mnoActivity;
        this.controller = controller;
    }

    @Override
    public final void accept(Object obj) {
        OpdsFeedLoader state = this.state;
        MnoActivity activity = this.activity;
        GalleryController controller = this.controller;
        boolean hasEntries = false;
        OpdsFeed2 feed = (OpdsFeed2) obj;
        // A null feed, or a loader whose isStarted reports true, hides the view instead of binding
        // anything.
        if (feed == null || state.isStarted()) {
            ViewUtils.setGone(state.view);
            return;
        }
        // A new layout manager and adapter are built on every successful load, replacing whatever
        // the RecyclerView held before.
        MnoLinearLayoutManager mnoLinearLayoutManager = new MnoLinearLayoutManager(activity, 0, false);
        RecyclerView recyclerView = (RecyclerView) state.view.findViewById(R.id.gallery);
        recyclerView.setLayoutManager(mnoLinearLayoutManager);
        GalleryAdapter galleryAdapter = new GalleryAdapter(activity, feed);
        View.OnClickListener onClickListener = state.okListener;
        View.OnClickListener onClickListener2 = state.cancelListener;
        // The loader's okListener serves the detail, download, EPUB and PDF actions alike; only
        // the filter action gets cancelListener.
        galleryAdapter.detailListener = onClickListener;
        galleryAdapter.downloadListener = onClickListener;
        galleryAdapter.epubListener = galleryAdapter.pdfListener = onClickListener;
        galleryAdapter.filterListener = onClickListener2;
        galleryAdapter.itemClickListener = new ItemClickListener(state);
        recyclerView.setAdapter(galleryAdapter);
        controller.adapterHolder = new GalleryAdapterBinding(galleryAdapter);
        if (state.showProgress) {
            MnoAppCompatTextView mnoAppCompatTextView = (MnoAppCompatTextView) state.view.findViewById(R.id.title_view);
            mnoAppCompatTextView.setText(feed.title);
            mnoAppCompatTextView.setClickable(true);
            // The relative order is start, top, end, bottom, so the edit icon sits at the title's
            // end.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mnoAppCompatTextView, null, null, AppCompatResources.getDrawable(activity, R.drawable.ic_edit_etc), null);
            mnoAppCompatTextView.setOnClickListener(new TitleClickListener(state, activity, feed));
        }
        ViewUtils.setVisible(recyclerView);
        ViewUtils.setGone(state.view.findViewById(R.id.progressbar));
        View view = state.view;
        // An empty feed hides the whole view, even though the list was just bound and made
        // visible.
        if (feed.getEntries().size() > 0) {
            hasEntries = true;
        }
        ViewUtils.setVisibleOrGone(view, hasEntries);
    }
}
