/*
 * Bridge for page JavaScript that calls onEmptyPage only when the received body HTML is null or
 * empty; any content, even a single space, prevents the call.
 */
package app.download.web;

import android.webkit.JavascriptInterface;

import org.apache.commons.lang3.StringUtils;

public abstract class EmptyPageCallback {

    public abstract void onEmptyPage();

    @JavascriptInterface
    public final void notifyEmptyPageWithDom(String str) {
        if (StringUtils.isEmpty(str)) {
            onEmptyPage();
        }
    }
}
