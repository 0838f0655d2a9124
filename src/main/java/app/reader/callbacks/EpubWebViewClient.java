/*
 * Routes the EPUB WebView's traffic: requests under the fragment's base url are answered
 * in-process by handing a HeaderEntry and a WebResourceResponseWriter to fragment.requestHandler,
 * ixrovel-acquisition links start DownloadActivity, and other urls are opened externally through
 * BuyUrlBuilder. Page start and finish events are forwarded to the fragment. On the legacy API
 * path interception is left to the default WebViewClient.
 */
package app.reader.callbacks;

import app.eula.MathUtils;
import app.http.response.HeaderEntry;
import app.http.response.WebResourceResponseWriter;
import app.store.url.BuyUrlBuilder;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.ixrovel.android.library.activities.DownloadActivity;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.bookari.store.PurchaseOrigin;
import com.ixrovel.http.HttpStatus;

import util.text.TextUtils2;

import java.util.HashMap;
import java.util.Map;

public class EpubWebViewClient extends WebViewClient {
    public Epub3WebViewFragment fragment;

    public EpubWebViewClient(Epub3WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.onPageLoaded(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.onPageStarted(url);
    }


    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        if (fragment.isLegacyApi()) {
            return super.shouldInterceptRequest(view, request);
        }

        Uri uri = request.getUrl();
        if (TextUtils2.isEqual(uri.getScheme(), "ixrovel-acquisition")) {
            Uri download = uri.buildUpon().scheme("http").build();
            fragment.getActivity().startActivity(DownloadActivity.createIntent(fragment.getActivity(), download, true));
            return null;
        }
        if (uri.toString().startsWith(fragment.getBaseUrl())) {
            // LinkedListMultimap keeps repeated parameters, so ?a=1&a=2 yields both values for a,
            // in order.
            Multimap<String, String> params = LinkedListMultimap.create();
            for (String param : uri.getQueryParameterNames()) {
                params.putAll(param, uri.getQueryParameters(param));
            }
            String pathname = uri.getPath();
            HeaderEntry headerEntry = new HeaderEntry(pathname, params, request.getMethod());
            Map<String, String> requestHeaders = request.getRequestHeaders();
            for (String key : requestHeaders.keySet()) {
                // Keys go through headerEntry.normalize before storing, so the handler sees header
                // names in that normalized form.
                headerEntry.extraHeaders.put(headerEntry.normalize(key), requestHeaders.get(key));
            }
            // Starts as an empty 200 HTML response in UTF-8 with no body; the handler fills it
            // through the writer, and writer.response is what the WebView receives.
            WebResourceResponse response = new WebResourceResponse(Mimetypes.HTML.mimetype,
                    Charsets.UTF_8.name(),
                    HttpStatus.OK.value(),
                    HttpStatus.OK.getReasonPhrase(),
                    new HashMap<String, String>(),
                    null);
            WebResourceResponseWriter writer =
                    new WebResourceResponseWriter(request.getRequestHeaders(), response);
            fragment.requestHandler.handle(headerEntry, writer);
            return writer.response;
        } else {
            // Any other url is opened externally with the BOOK_DISABLED_MENU purchase origin and
            // gets no intercepted response.
            MathUtils.DialogHelper.openUrl(BuyUrlBuilder.buildUrlForString(uri.toString(), PurchaseOrigin.BOOK_DISABLED_MENU), fragment.getContext());
        }

        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Returning true tells the WebView not to load the url itself; the base url check comes
        // first, so local pages never reach the download or buy paths.
        Uri uri = Uri.parse(url);
        if (url.startsWith(fragment.getBaseUrl())) {
            // pages of the local server are loaded by the WebView itself
            return false;
        } else if (TextUtils2.isEqual(uri.getScheme(), "ixrovel-acquisition")) {
            Uri download = uri.buildUpon().scheme("http").build();
            fragment.getActivity().startActivity(DownloadActivity.createIntent(fragment.getActivity(), download, true));
        } else {
            MathUtils.DialogHelper.openUrl(BuyUrlBuilder.buildUrlForString(url, PurchaseOrigin.BOOK_DISABLED_MENU), fragment.getContext());
        }
        return true;
    }
}
