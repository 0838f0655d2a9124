/*
 * Loads and parses one OPDS feed from a URL off the main thread. Before loading, start may show a
 * cancelable progress dialog. It then runs the load on the io scheduler and hands the outcome to
 * the feed, error and finish consumers on the main thread, each of which is given this task. load
 * fetches and then parses. It returns null if the cancelled flag is set by then or if most errors
 * occur. Unauthorized responses and HtmlDocumentException are rethrown so they reach the error
 * path.
 */
package com.ixrovel.android.opds.utils;

import app.eula.MathUtils;
import app.ui.layout.EmptyListController;
import app.opds.gallery.HttpErrorInfo;
import app.opds.gallery.LoadErrorConsumer;
import app.opds.gallery.LoadedFeedConsumer;
import app.opds.gallery.LoaderCallable;
import app.opds.gallery.LoaderCancelListener;
import app.opds.gallery.LoaderFinisher;
import app.opds.gallery.OpdsClient;
import app.annotation.service.StoreManager;
import app.opds.model.FeedRequest;
import app.opds.model.OpdsFeed2;
import app.opds.model.OpdsItem;
import app.opds.model.OpdsNodeMappers;
import app.xml.dom.XmlUtils;
import app.util.threads.OpdsResponse;
import app.model2.BookInfo;

import android.app.Dialog;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OpdsLoaderTask {
    /**
     * Checked by load between fetching and parsing, so a cancellation during the network request
     * discards the parsed result.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final OpdsClient apiClient;
    public final OpdsActivity opdsActivity;
    public final EmptyListArea emptyListArea;
    public final BookInfo adapterFactory;
    public final EmptyListController loadingListener;
    public final OpdsItem collection;
    public final MnoActivity mnoActivity;
    public final boolean reloading;
    public final boolean showProgress;
    public final String url;
    public Dialog dialog;

    public interface OpdsActivity {
        OpdsFeedRecyclerViewAdapter createAdapter(OpdsFeed2 feed);

        EmptyListArea getEmptyListArea();

        void loadUrl(String url, boolean reload);

        void onBackPressed();

        void onLoadingFailed();

        void pushDocument(OpdsFeed2 feed);

        void refreshFeedInfo();

        void resetCurrentTask();

        void showBooks();
    }

    /**
     * Returns null for a blank URL or when NetworkUtils reports no connection. In load, parseFeed
     * then throws on the null response, and the general catch turns that into a null result.
     */
    public OpdsResponse fetchDocument(String url) {
        if (!StringUtils.isBlank(url) && NetworkUtils.instance.isMobileConnected()) {
            return this.apiClient.queryFeed(url);
        }
        return null;
    }

    public OpdsLoaderTask(String url, boolean reloading, MnoActivity mnoActivity, EmptyListController refreshController, OpdsItem collection, OpdsClient opdsClientApi, OpdsActivity opdsActivity, boolean showProgress, EmptyListArea loadingEmptyListArea) {
        this.url = url;
        this.reloading = reloading;
        this.mnoActivity = Objects.requireNonNull(mnoActivity, "mnoActivity is null!");
        this.loadingListener = refreshController;
        this.collection = collection;
        this.apiClient = Objects.requireNonNull(opdsClientApi, "opdsClientApi is null!");
        this.opdsActivity = Objects.requireNonNull(opdsActivity, "opdsActivity is null!");
        this.showProgress = showProgress;
        this.emptyListArea = Objects.requireNonNull(loadingEmptyListArea, "loadingEmptyListArea is null!");
        // The store is looked up only when a collection with a storeId is given; otherwise
        // adapterFactory stays null.
        if (collection == null || collection.storeId == null) {
            this.adapterFactory = null;
        } else {
            this.adapterFactory = ((StoreManager) mnoActivity.application.getStoreSource()).getStore(collection.storeId);
        }
    }

    public final OpdsFeed2 load() {
        try {
            OpdsResponse response = fetchDocument(this.url);
            if (this.cancelled.get()) {
                return null;
            }
            return parseFeed(response, this.url);
        } catch (MnoHttpClient.HttpUnauthorizedException | HtmlDocumentException e) {
            Log.w("OpdsLoaderTask", "Document loading failed: " + e.getClass());
            throw e;
        } catch (Exception e2) {
            Log.w("OpdsLoaderTask", "" + e2.getMessage(), e2);
            return null;
        }
    }

    public class HtmlDocumentException extends RuntimeException {
        /**
         * Holds the response's isValid() result, letting handlers distinguish a readable non-feed
         * response from an invalid one.
         */
        public final boolean documentValid;

        public HtmlDocumentException(boolean documentValid, HttpErrorInfo errorInfo) {
            this.documentValid = documentValid;
        }
    }

    public final OpdsFeed2 parseFeed(OpdsResponse response, String sourceUrl) {
        OpdsFeed2 feed;
        // A response without an XML document, such as an HTML page, fails here rather than being
        // parsed.
        if (response.document == null) {
            throw new HtmlDocumentException(response.isValid(), null);
        }
        OpdsItem opdsCollection = this.collection;
        if (opdsCollection != null) {
            // The feed element is looked up in the Atom namespace. With a collection, its own
            // FeedRequest is used; otherwise a request is built from the URL alone, passed as both
            // of its first two arguments, plus an empty list.
            feed = OpdsNodeMappers.categoryListMapper.read(opdsCollection.toFeedRequest(), XmlUtils.findChild(response.document, "http://www.w3.org/2005/Atom", "feed"));
        } else {
            feed = OpdsNodeMappers.categoryListMapper.read(new FeedRequest(this.url, this.url, new ArrayList()), XmlUtils.findChild(response.document, "http://www.w3.org/2005/Atom", "feed"));
        }
        if (feed == null) {
            return null;
        }
        // Links in the feed are resolved against the URL it was loaded from.
        feed.resolveLinks(sourceUrl);
        return feed;
    }

    public void start() {
        // Reloads never show the dialog, and neither do loads with showProgress off.
        if (!this.reloading && this.showProgress) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.mnoActivity);
            builder.content(R.string.loading);
            builder.progress(true, 0);
            builder.progressIndeterminateStyle(false);
            builder.cancelable(true);
            builder.canceledOnTouchOutside(true);
            builder.cancelListener(new LoaderCancelListener(this));
            this.dialog = builder.build();
            // This overrides the builder's canceledOnTouchOutside(true). A touch outside the
            // dialog does not cancel it, but back still does because cancelable is true.
            this.dialog.setCanceledOnTouchOutside(false);
            MathUtils.DialogHelper.showDialog(this.mnoActivity, this.dialog, false);
            // The controller is optional, and without one no empty-list area is set.
            if (this.loadingListener != null) {
                this.loadingListener.setArea(this.emptyListArea);
            }
        }
        // Load in the background and deliver the result on the main thread
        new ObservableDefer<>(new LoaderCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadedFeedConsumer(this), new LoadErrorConsumer(this), new LoaderFinisher(this));
    }
}
