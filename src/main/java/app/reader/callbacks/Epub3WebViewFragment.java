/*
 * Base fragment that shows an EPUB 3 page in a WebView fed by a local HTTP server. Subclasses
 * supply the viewer setup, the server attach and detach steps and how viewer settings are applied.
 * onCreateView inflates the layout and configures the web view. Each configuration change
 * recomputes the column count on the shared ReadiumBookReader and reapplies its viewer settings.
 * onDestroy stops the server and tears the web view down.
 */
package app.reader.callbacks;

import app.bookinfos.util.BookInfosUtil;
import app.library.filter.BaseFragment;
import org.readium.sdk.android.launcher.model.OpenPageRequest;
import app.http.response.RequestHandler;
import app.http.server.LocalHttpServer;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.reader.epub.ReadiumReaderView;
import app.reader.readium.ReadiumBookReader;
import app.ui.AndroidUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.Pagination;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import org.readium.sdk.android.launcher.model.ViewerSettings;

public abstract class Epub3WebViewFragment<T extends Epub3AbrPresenter> extends BaseFragment {
    public static int serverPort = 8080;

    public RequestHandler requestHandler;
    public LocalHttpServer server;
    public ReadiumBookReader settings;
    public EpubWebView webView;
    public ImageView screenshotView;
    public ReadiumPageView pageView;

    public T videoPlayer;
    /**
     * Zero means the orientation is not yet known; updateOrientation then reads it from the
     * current resources.
     */
    public int orientation = 0;
    public boolean isLoaded;

    public ReaderPreferenceManager preferenceManager;

    public abstract void setupViewer(Context ctx, ReadiumReaderView rrView, T abrPresenter,
                                     ReadiumBookReader cfi, Pagination pagination);

    public abstract void onViewerReady();

    public abstract void onViewerClosed();

    public abstract void applySettings(ViewerSettings viewerSettings);

    public void onPageLoaded(String url) {

    }

    public void onPageStarted(String url) {

    }

    public abstract void detachServer(OpenPageRequest locator);

    public abstract void attachServer(OpenPageRequest locator);

    /** Opens the page that the request names (as the presenters open a spine item). */
    public void openLocator(OpenPageRequest locator) {
        // Delegates entirely to the subclass's detachServer with the same request.
        detachServer(locator);
    }

    public String getBaseUrl() {
        return server != null ? "http://127.0.0.1:" + server.port : "http://127.0.0.1";
    }

    @SuppressLint("AddJavascriptInterface")
    public void setupWebView() {
        // EpubWebViewClient receives this fragment so page events can reach it; JavaScript and DOM
        // storage are enabled so page scripts can run and keep local storage.
        webView.setWebViewClient(new EpubWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public boolean isLegacyApi() {
        // True on devices below API 24.
        return !AndroidUtils.isSdkAtLeast(VERSION_CODES.N);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After each configuration change the presenter is allowed to turn pages again.
        if (videoPlayer != null) {
            videoPlayer.pageTurnEnabled = true;
        }

        // The new orientation is stored first so updateOrientation sees it, and settings are
        // applied after so the recomputed column count is included.
        this.orientation = newConfig.orientation;

        updateOrientation();
        if (settings != null) applySettings(settings.viewerSettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epub3_webview, container, false);
        webView = view.findViewById(R.id.webview_widget);
        if (webView == null) BookInfosUtil.reportError(new Exception("WebView not found in view!"));
        // Passing true also deletes cached files on disk, so pages are loaded again from their
        // source.
        webView.clearCache(true);
        screenshotView = view.findViewById(R.id.screenshot_used_to_avoid_pagination_visual_flicker);
        setupWebView();

        if (savedInstanceState != null) {
            // Restores the web view's back/forward history saved before recreation.
            webView.restoreState(savedInstanceState);

        }
        return view;
    }

    @Override
    public void onDestroy() {
        Log.w("Epub3WebViewFragment", "onDestroy");
        super.onDestroy();
        // The local server is stopped before the web view is torn down.
        if (server != null) server.stop();

        ((ViewGroup) webView.getParent()).removeView(webView);

        webView.removeAllViews();
        // A failure here is only logged, so the history clear and destroy still run.
        try {
            webView.clearCache(true);
        } catch (Exception ex) {
            Log.e("Epub3WebViewFragment", "" + ex.getMessage(), ex);
        }
        webView.clearHistory();

        if (webView != null) {
            // Nulling the field makes the null checks in onPause and onResume skip the destroyed
            // view.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    public void updateOrientation() {
        // Without preferences or reader settings there is nothing to update.
        if ((preferenceManager == null) || (settings == null)) return;

        // 0 is Configuration.ORIENTATION_UNDEFINED; resources are read only while the fragment is
        // attached to a host.
        if (this.orientation == 0) {
            if (!isDetached() && getHost() != null) {
                this.orientation = getResources().getConfiguration().orientation;
            }
        }

        // the viewer uses a "pagination value" of 2 for double pages in landscape, 1 otherwise
        boolean isPagination2 =
                orientation == Configuration.ORIENTATION_LANDSCAPE
                        && preferenceManager.isDoublePageEnabled()
                        && AndroidUtils.isTablet();

        // A landscape tablet with double pages enabled gets 2; the same landscape on a phone gets
        // 1.
        int layoutMode = isPagination2 ? 2 : 1;
        settings.setColumnCount(layoutMode);
    }

}
