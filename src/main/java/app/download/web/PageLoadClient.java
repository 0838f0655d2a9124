/*
 * WebView client that runs two scripts after each page load. The first sends a page whose root
 * element is fulfillmentToken, wrapped in a new XHTML document, to the page's ACSMOUT object. The
 * second runs only when emptyPageCallback is set and reports pages with fewer than two body
 * elements through notifyEmptyPageWithDom on DOM_RETRIEVER.
 */
package app.download.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageLoadClient extends WebViewClient {

    public EmptyPageCallback emptyPageCallback;

    public PageLoadClient() {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The cloned root sits under a new html element, so innerHTML yields the token's own
        // markup, its outer tag included.
        view.loadUrl("javascript:if(document.documentElement.nodeName=='fulfillmentToken'){var dom = document.implementation.createDocument('http://www.w3.org/1999/xhtml', 'html', null);dom.documentElement.appendChild(document.documentElement.cloneNode(true));window.ACSMOUT.downloadACSM(dom.documentElement.innerHTML);}");
        if (this.emptyPageCallback != null) {
            // No body sends '', one body sends its innerHTML, such as <p>Hi</p>, and two or more
            // bodies send nothing.
            view.loadUrl("javascript: var bodyNodes = document.getElementsByTagName('body');if (bodyNodes.length < 2) {window.DOM_RETRIEVER.notifyEmptyPageWithDom(bodyNodes.length == 1 ? bodyNodes[0].innerHTML : '');}");
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }
}
