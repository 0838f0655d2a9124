/*
 * Hosts the WebView that renders one EPUB spine item at a time and ties it to a
 * ReadiumBookPresenter. onCreateView builds the WebView and the JavascriptCaller. setupViewer must
 * run after it, and only once, to wire the presenter, the request handler and, when isLegacyApi()
 * holds, a local HTTP server. attachServer resolves an OpenPageRequest to a spine item and a URL.
 * The first time it navigates with a window.location.replace script, and after that it loads the
 * request path directly. The page callbacks keep spineItem in step with the URL the WebView loads,
 * and report a one-page pagination back to the presenter on the UI thread.
 */
package com.ixrovel.android.reader.activities;

import app.reader.callbacks.Epub3WebViewFragment;
import app.reader.callbacks.XPubLoadTask;
import app.reader.callbacks.XPubLongClickHandler;
import app.reader.callbacks.XPubReadyCheck;
import app.reader.epub3.abr.AbrHighlightPresenter;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.pagination.BookFileStore;
import app.android.core.reader.presenters.webview.sdk.JavascriptCaller;
import app.android.core.reader.presenters.webview.sdk.OpenPageTask;
import app.android.core.reader.presenters.webview.sdk.PaginationChangedTask;
import app.android.core.reader.presenters.webview.sdk.ReadiumBookPresenter;
import app.android.core.reader.presenters.webview.sdk.ReadiumDefaultPresenter;
import app.reader.panels.ReaderActivityInterface;
import app.reader.epub.RecordingManager;
import app.reader.epub.ReadiumReaderView;
import app.reader.webview.bridge.StorageBridge;
import app.reader.readium.ReadiumBookReader;
import app.synchro.manager.StoredFileManager;
import app.bookinfos.util.BookInfosUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.android.reader.views.readium.SnapshotCounter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.http.response.RequestHandler;
import app.http.server.LocalHttpServer;
import org.readium.sdk.android.launcher.model.OpenPageRequest;
import org.readium.sdk.android.launcher.model.Page;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;

import org.json.JSONObject;
import org.readium.sdk.android.SpineItem;
import org.readium.sdk.android.launcher.model.ViewerSettings;
import org.readium.sdk.android.launcher.model.ReadiumJSApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class XPubWebViewFragment extends Epub3WebViewFragment {
    /**
     * Passed as the first argument of the Page built in onPageLoaded.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Runs script text by handing it to the WebView's load method. It is rebuilt with each WebView
     * setup, and setupViewer fills in its webViewBridge.
     */
    public JavascriptCaller jsApi;
    /**
     * Read only in onPause, where a running recording on its playback is stopped; null means there
     * is nothing to stop.
     */
    public StorageBridge readiumState;
    public SnapshotCounter snapshotCounter;
    /**
     * Spine item being shown. attachServer sets it, onPageStarted sets it again from the URL the
     * WebView actually starts, and onPageLoaded uses it to compute the spine index.
     */
    public SpineItem spineItem;
    /**
     * Stays false until attachServer has navigated once, and decides between script navigation and
     * a direct load of the request path.
     */
    public boolean firstPageLoaded;

    @Override
    public void applySettings(ViewerSettings viewerSettings) {
        // Both checks cover calls made before onCreateView or after the view is gone; text zoom is
        // a percentage applied through the WebView settings.
        if (this.webView != null && this.webView.getSettings() != null) {
            this.webView.getSettings().setTextZoom(viewerSettings.c);
        }
    }

    @Override
    public void onViewerReady() {
    }

    @Override
    public void onViewerClosed() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflateView = layoutInflater.inflate(R.layout.epub3_webview, viewGroup, false);
        this.webView = (EpubWebView) inflateView.findViewById(R.id.webview_widget);
        if (this.webView == null) {
            BookInfosUtil.reportError(new Exception("WebView not found in view!"));
        }
        // Clearing the cache makes the WebView fetch pages anew instead of reusing copies cached
        // earlier.
        this.webView.clearCache(true);
        this.screenshotView = (ImageView) inflateView.findViewById(R.id.screenshot_used_to_avoid_pagination_visual_flicker);
        super.setupWebView();
        // Created here because setupViewer later dereferences jsApi to attach the BookFileStore
        // bridge, so onCreateView must run first.
        this.jsApi = new JavascriptCaller(this.webView::load);
        // A saved state restores the WebView's history and page; with no bundle the WebView stays
        // empty until attachServer navigates.
        if (bundle != null) {
            this.webView.restoreState(bundle);
        }
        return inflateView;
    }

    @Override
    public void onPause() {
        super.onPause();
        StorageBridge state = this.readiumState;
        if (state != null) {
            RecordingManager playback = state.playback;
            if (playback.isRecording) {
                playback.stopRecording();
            }
        }
    }

    @Override
    public void attachServer(OpenPageRequest locator) {
        ReadiumBookReader bookReader = ((ReadiumBookPresenter) this.videoPlayer).getBookReader3();
        // With no locator the previous spineItem is kept. An id that matches nothing sets it to
        // null, which falls through to the first spine item below.
        if (locator != null) {
            this.spineItem = bookReader.getSpineItemById(locator.a);
        }
        if (this.spineItem == null) {
            org.readium.sdk.android.Package aPackage = bookReader.epubPackage;
            // A missing package or an empty spine leaves spineItem null, which is handled next.
            this.spineItem = (aPackage == null || aPackage.getSpineItems().isEmpty()) ? null : (SpineItem) aPackage.getSpineItems().get(0);
        }
        if (this.spineItem == null) {
            // Reports the request and the book details, then stops without navigating.
            BookInfosUtil.reportErrorWithMetadata(new Exception("No spine item to load"), ImmutableMap.<String, String>builder().put("openPageRequest", BookInfosUtil.toStringSafe(locator)).put("bookInfos", BookInfosUtil.toStringSafe(((ReadiumBookPresenter) this.videoPlayer).bookInfos)).build());
            return;
        }
        Uri build = Uri.parse(getBaseUrl()).buildUpon().appendEncodedPath(this.spineItem.getHref()).build();
        // Script navigation serves the first request and any request without a path in d. Only
        // after that does a request with a path take the direct-load branch below.
        if (!this.firstPageLoaded || locator == null || !StringUtils.isNotEmpty(locator.d)) {
            Object[] args = new Object[0];
            Timber.Tree logger2 = Timber.asTree();
            logger2.d("gotoLocation", args);
            JavascriptCaller jSApi = this.jsApi;
            if (jSApi != null) {
                logger2.d("gotoLocation, xpubJSApi not null");
                // window.location.replace swaps the document without adding a history entry, so
                // going back does not return to the page being replaced.
                StringBuilder script = new StringBuilder("window.location.replace");
                script.append("(\"");
                script.append(build.toString());
                script.append("\")");
                jSApi.execute(script);
            }
            // Set even when jsApi is null, so the next request with a path goes straight to the
            // direct load.
            this.firstPageLoaded = true;
            return;
        }
        // Once the first page is shown, further requests with a path load it straight from the local server
        Object[] args2 = new Object[0];
        Timber.Tree logger22 = Timber.asTree();
        logger22.d("firstPageLoaded", args2);
        EpubWebView webView = this.webView;
        if (webView != null) {
            logger22.d("webview not null, loading: " + locator);
            webView.load("http://127.0.0.1/" + locator.d);
        }
    }

    @Override
    public void detachServer(OpenPageRequest locator) {
        // Detaching behaves exactly like attaching: the locator is resolved and loaded again.
        attachServer(locator);
    }

    @Override
    public void setupViewer(Context context, ReadiumReaderView readiumReaderView, Epub3AbrPresenter epub3AbrPresenter, ReadiumBookReader reader, Pagination pagination) {
        ReadiumBookPresenter readiumBookPresenter = (ReadiumBookPresenter) epub3AbrPresenter;
        // The lock plus the isLoaded flag make the wiring happen once per fragment, even with
        // repeated or concurrent calls; later calls do nothing.
        synchronized (this) {
            if (!this.isLoaded) {
                Log.w("XPubWebViewFragment", "XPubWebViewFragment-init");
                this.videoPlayer = readiumBookPresenter;
                this.settings = reader;
                // Reads screenshotView, so onCreateView must have run already; the counter
                // brackets each page load between onPageStarted and onPageLoaded.
                this.snapshotCounter = new SnapshotCounter(readiumBookPresenter, this.screenshotView);
                readiumBookPresenter.pageView = this.pageView;
                readiumBookPresenter.pagination = pagination;
                // Back-references let the presenter reach the page view, the pagination and this
                // fragment.
                readiumBookPresenter.webViewHolder = this;
                JavascriptCaller jSApi = this.jsApi;
                BookInfos bookInfos = readiumBookPresenter.bookInfos;
                StoredFileManager storedFileService = readiumBookPresenter.getPageStyle();
                jSApi.webViewBridge = new BookFileStore(bookInfos, storedFileService);
                readiumReaderView.webView = this.webView;
                this.requestHandler = new RequestHandler(context, reader.epubPackage, true, new ReadiumDefaultPresenter(true), null, readiumBookPresenter.bookInfos, readiumBookPresenter.getPageStyle());
                if (isLegacyApi()) {
                    // The post-increment gives this server the current shared port and advances
                    // the static counter. For example, a counter at 8080 gives 8080 here and
                    // leaves 8081 for the next server.
                    this.server = new LocalHttpServer("127.0.0.1", Epub3WebViewFragment.serverPort++, this.requestHandler);
                }
                // XPubReadyCheck runs on the IO scheduler and its result reaches XPubLoadTask on
                // the main thread. bindToLifecycle ties the subscription to the fragment's
                // lifecycle, and errors go to RxJava's handling for a missing error consumer.
                new ObservableDefer<>(new XPubReadyCheck(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XPubLoadTask(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                this.webView.setActivity(getActivity());
                this.webView.setPresenter((AbrHighlightPresenter) readiumBookPresenter.highlightPresenter);
                this.webView.setOnLongClickListener(XPubLongClickHandler.instance);
                // Set last and inside the lock, so an exception earlier leaves isLoaded false and
                // a later call runs the wiring again.
                this.isLoaded = true;
            }
        }
    }

    @Override
    public void onPageStarted(String url) {
        String path = Uri.parse(url).getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Overrides whatever attachServer chose. An unmatched href sets spineItem to null, and
        // onPageLoaded then posts no pagination for that page.
        this.spineItem = ((ReadiumBookPresenter) this.videoPlayer).getBookReader3().getSpineItemByHref(path);
        ((ReadiumPageView) ((ReadiumReaderView) ((ReadiumBookPresenter) this.videoPlayer).readerHost).pageView).dropBitmapFromPageModel();
        // Opens the snapshot event that onPageLoaded closes for book pages.
        this.snapshotCounter.onEventStarted("onPageStarted", true, SnapshotCounter.EventTriggered.NONE);
    }

    @Override
    public void onPageLoaded(String url) {
        // The xpub-js index page hosts the scripts rather than book content. It gets the stored
        // local storage injected, then the presenter's OpenPageTask runs on the UI thread, and the
        // snapshot and pagination steps below are skipped.
        if (StringUtils.contains(url, "xpub-js/index.html")) {
            JavascriptCaller jSApi = this.jsApi;
            StringBuilder script = new StringBuilder("xpub.loadLocalStorage");
            script.append("(\"");
            script.append(jSApi.webViewBridge.getLocalStorage());
            script.append("\")");
            jSApi.execute(script);
            ReadiumBookPresenter presenter = (ReadiumBookPresenter) this.videoPlayer;
            OpenPageTask openPageTask = new OpenPageTask(presenter);
            presenter.readerHost.runOnUiThread(openPageTask);
            return;
        }
        this.snapshotCounter.onEventFinished("onPageFinished", true, SnapshotCounter.EventTriggered.NONE);
        org.readium.sdk.android.Package aPackage = ((ReadiumBookPresenter) this.videoPlayer).getBookReader3().epubPackage;
        if (aPackage != null) {
            SpineItem spineItem = this.spineItem;
            if (spineItem != null) {
                aPackage.getSpineItems().size();
                // List.indexOf gives -1 when the spine item is not in this package's spine.
                int indexOf = aPackage.getSpineItems().indexOf(spineItem);
                new JSONObject();
                ArrayList arrayList = new ArrayList();
                // One Page is built from DEFAULT_INDEX, 1, the spine item's idref and its spine
                // index. It serves as both the page range and the whole list passed on.
                arrayList.add(new Page(DEFAULT_INDEX, 1, this.spineItem.getIdRef(), indexOf));
                ReadiumBookPresenter readiumBookPresenter = (ReadiumBookPresenter) this.videoPlayer;
                if (!arrayList.isEmpty()) {
                    Page pageRange = (Page) arrayList.get(arrayList.size() - 1);
                    if (pageRange != null && readiumBookPresenter.readiumPackage != null) {
                        ReaderActivityInterface readerHost = readiumBookPresenter.readerHost;
                        if (readerHost != null) {
                            // Posted to the UI thread, and only when the presenter has a package
                            // and a reader host.
                            readerHost.runOnUiThread(new PaginationChangedTask(readiumBookPresenter, pageRange, arrayList));
                        }
                    }
                } else {
                    Object[] args = new Object[0];
                    Timber.d("onPaginationChanged, openPages is Empty !!!" + arrayList, args);
                }
            }
        }
    }

    @Override
    public void setupWebView() {
        // Recreating jsApi after the base setup binds it to the WebView that setup configured.
        super.setupWebView();
        this.jsApi = new JavascriptCaller(this.webView::load);
    }
}
