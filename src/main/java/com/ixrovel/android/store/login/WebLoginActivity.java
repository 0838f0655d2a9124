/*
 * Hosts a web login page in the inherited webView. After each page finishes loading, it injects
 * JavaScript that passes the body's innerText to a native bridge registered as LoginJSON. The
 * bridge's checkJSON hands that text to a WebLoginErrorRunnable on the UI thread.
 * startLoginActivity builds the launching intent with the title, the URL and two boolean extras.
 */
package com.ixrovel.android.store.login;

import app.download.web.BookDownloadClient;
import app.download.web.PageLoadClient;
import app.login.model.ValidationCallback;
import app.login.ui.WebLoginErrorRunnable;
import license.state.AbstractLicenseHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixrovel.android.library.activities.WebViewActivity;

public class WebLoginActivity extends WebViewActivity {
    public ValidationCallback loginPresenter;

    public static void startLoginActivity(Context from, String url, String title) {
        Intent intent = new Intent(from, WebLoginActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("BOTTOM", false);
        intent.putExtra("INTERNAL_WEBCLIENT", true);
        from.startActivity(intent);
    }

    /**
     * Declared as an inner class so it can call the enclosing activity's runOnUiThread. WebView
     * invokes JavascriptInterface methods on a background thread, which is why the work is posted
     * to the UI thread.
     */
    public class JsLoginBridge {
        @JavascriptInterface
        public void checkJSON(String response) {
            // Here this refers to the JsLoginBridge instance, not the activity.
            runOnUiThread(new WebLoginErrorRunnable(this, response ));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDefaultViewSettings();
        loginPresenter = AbstractLicenseHandler.noOpListener;

        // JavaScript must be enabled for both the injected javascript: URL and the LoginJSON
        // bridge to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.addJavascriptInterface(new JsLoginBridge(), "LoginJSON");
        final PageLoadClient pageLoadClient = new PageLoadClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("WebLoginActivity", "onPageFinished: " + url);
                // Runs inside the loaded page and reads the first body element's text, then calls
                // the bridge under the name registered above.
                view.loadUrl("javascript:var body = document.documentElement.getElementsByTagName('body');"
                        + "console.log(body[0]);"
                        + "console.log(body[0].innerText);"
                        + "window.LoginJSON.checkJSON(body[0].innerText);");
            }
        };
        // The delegate replaces BookDownloadClient's own onPageFinished without calling super
        // here, so only PageLoadClient's chain runs: its super, then the injection.
        webView.setWebViewClient(new BookDownloadClient(this, null) {

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoadClient.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("foo://")) {
                    return true;
                }
                return false;
            }

        });

    }

}
