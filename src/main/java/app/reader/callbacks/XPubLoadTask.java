/*
 * RxJava consumer that, once readiness arrives, wires JavaScript bridges into the fragment's web
 * view and then loads the page. It builds a StorageBridge from the presenter's host activity, the
 * JS API, the base URL, the book infos, the library and the page style. It stores that bridge on
 * the fragment and exposes it, along with share and menu bridges, under three JavaScript names.
 */
package app.reader.callbacks;

import app.reader.chrome.ReaderChromeBase;
import app.android.core.reader.presenters.webview.sdk.ReadiumBookPresenter;
import app.reader.webview.bridge.MenuBridge;
import app.reader.webview.bridge.ShareBridge;
import app.reader.webview.bridge.StorageBridge;
import app.reader.epub.ReadiumReaderView;

import android.net.Uri;

import com.ixrovel.android.reader.activities.XPubWebViewFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Load web content from engine.
 */
public final class XPubLoadTask
    implements Consumer
{
    public final XPubWebViewFragment fragment;

    @Override
    public final void accept(final Object obj) {
        Boolean ready = (Boolean) obj;
        // Expects videoPlayer to be a ReadiumBookPresenter whose reader host is a
        // ReadiumReaderView hosted by a ReaderChromeBase; any other type throws
        // ClassCastException.
        fragment.readiumState = new StorageBridge(
            ((ReaderChromeBase) ((ReadiumReaderView) ((ReadiumBookPresenter) fragment.videoPlayer).readerHost).host).activity, fragment.jsApi,
            fragment.getBaseUrl(),
            ((ReadiumBookPresenter) fragment.videoPlayer).bookInfos,
            ((ReadiumBookPresenter) fragment.videoPlayer).getLibrary(),
            ((ReadiumBookPresenter) fragment.videoPlayer).getPageStyle());
        // Registering the bridges before the load below matters, because Android WebView exposes
        // added interfaces only to pages loaded afterwards.
        fragment.webView.addJavascriptInterface(fragment.readiumState, "recordingsCallbacks");
        fragment.webView.addJavascriptInterface(new ShareBridge(fragment.getContext()), "shareCallbacks");
        fragment.webView.addJavascriptInterface(new MenuBridge((ReadiumBookPresenter) fragment.videoPlayer), "uxCallbacks");

        Uri parse = Uri.parse(fragment.getBaseUrl());
        // The page path is appended already encoded, and unlike the other engine's page no query
        // parameters are added.
        Uri readiumUri = parse.buildUpon()
            .appendEncodedPath("xpub-js/index.html")
            .build();
        String message = "launch xpub page " + readiumUri;
        if (fragment.webView != null) {
            fragment.webView.load(readiumUri.toString());
        }
    }

    public XPubLoadTask(final XPubWebViewFragment fragment) {
        this.fragment = fragment;
    }
}
