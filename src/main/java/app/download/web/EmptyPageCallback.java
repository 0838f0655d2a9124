package app.download.web;

import android.webkit.JavascriptInterface;

import text.TextUtils2;

public abstract class EmptyPageCallback {

    public abstract void onEmptyPage();

    @JavascriptInterface
    public final void notifyEmptyPageWithDom(String str) {
        if (TextUtils2.isEmpty(str)) {
            onEmptyPage();
        }
    }
}
