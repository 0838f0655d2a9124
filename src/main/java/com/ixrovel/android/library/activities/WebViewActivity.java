/*
 * Shows a web page inside the app, configured entirely by intent extras that createIntent or other
 * callers set. onCreate sets up the WebView, then loads a URL, an asset template or inline HTML.
 * When INTERNAL_WEBCLIENT is set, it also installs a page client and a script bridge. The
 * lifecycle callbacks forward pause, resume and destroy to the view, and onDestroy deletes a
 * temporary file when one was requested. The nested bridge lets page scripts save ACSM text into
 * app storage and start a book download job.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils;
import app.download.BookRequest;
import app.geometry.BookariDownloadListener;
import app.explorer.BookDownloadJob;
import app.ui.ViewUtils;
import app.download.web.PageLoadClient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements the overall functionality of the "browser" part.
 */
public class WebViewActivity extends MnoActivity {

    /**
     * Holds the DESCRIPTION extra, which the info dialog shows; when it is null or empty,
     * onPrepareOptionsMenu hides the infos item.
     */
    public String description;

    /**
     * Assigned only on the plain URL branch of onCreate; the chrome client that reads it is
     * registered only on that same branch.
     */
    public ProgressBar progressBar;

    public SafeStdWebView webView;

    public String fileToDelete;

    /**
     * Sets INTERNAL_WEBCLIENT to true, so screens opened this way get the ACSMOUT bridge and
     * PageLoadClient; callers add any other extras, such as DESCRIPTION or BOOK_ID, themselves.
     */
    public static Intent createIntent(Context context, String url, CharSequence title, boolean showBottom) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("BOTTOM", showBottom);
        intent.putExtra("INTERNAL_WEBCLIENT", true);
        return intent;
    }

    public void loadHtml(String html) {
        webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the activity only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View view) {
        // Only the library view closes the screen; clicks from any other id are ignored.
        if (view.getId() == R.id.library) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = getIntent();
        ViewUtils.setVisibleOrGone(findViewById(R.id.webwiew_bottom), intent.getBooleanExtra("BOTTOM", false));
        webView = (SafeStdWebView) findViewById(R.id.web);
        webView.getSettings().setUserAgentString(application.component.getUserAgent());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        String url = intent.getStringExtra("URL");
        description = intent.getStringExtra("DESCRIPTION");
        String contents = intent.getStringExtra("CONTENTS");
        String rawContents = intent.getStringExtra("RAW_CONTENTS");
        if (intent.getBooleanExtra("ADD_MARGINS", false)) {
            // Applies the theme's dialogPreferredPadding as an equal margin on all four sides of
            // the container.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.webViewContainer)
                    .getLayoutParams();
            int paddingResId = ViewUtils.getAttributeResourceId(this, androidx.appcompat.R.attr.dialogPreferredPadding);
            int margin = (int) getResources().getDimension(paddingResId);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        Log.i("WebViewActivity", "open url : " + url);
        fileToDelete = intent.getBooleanExtra("DELETE_FILE_ON_EXIT", false) ? url.replaceFirst("file://", "") : null;
        if (intent.getBooleanExtra("INTERNAL_WEBCLIENT", false)) {
            // The bridge is reachable from page scripts under the name ACSMOUT.
            webView.addJavascriptInterface(new AcsmJavascriptInterface(), "ACSMOUT");
            PageLoadClient webViewClient = new PageLoadClient();
            webView.setWebViewClient(webViewClient);
        }
        // The listener gets the BOOK_ID extra, or -1 when it is absent.
        webView.setDownloadListener(new BookariDownloadListener(this, application, intent.getIntExtra("BOOK_ID", -1)));
        // Picks the content source in this order: URL, then CONTENTS, then RAW_CONTENTS; if all
        // three are null, nothing is loaded.
        if (url != null) {
            if (intent.getBooleanExtra("replaceVersionNumber", false)) {
                Log.i("WebViewActivity", "Replace version number...");
                try {
                    // In this mode the URL is read as an asset path, and the template's two format
                    // specifiers receive "Russian" and "1.0", e.g. "%s %s" becomes "Russian 1.0".
                    // On an IOException the failure is only logged and no page is loaded.
                    String template = IOUtils.toString(getAssets().open(url));
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = "Russian";
                    formatArgs[1] = "1.0";
                    loadHtml(String.format(template, formatArgs));
                } catch (IOException e) {
                    Log.e("WebViewActivity", e.getMessage(), e);
                }
            } else {
                Log.i("WebViewActivity", "Load url...");
                loadUrl(url);
                progressBar = (ProgressBar) findViewById(R.id.progress);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        WebViewActivity.this.progressBar.setProgress(progress);
                        // Keeps the bar visible while loading and hides it once progress reaches
                        // 100.
                        ViewUtils.setVisibleOrGone(WebViewActivity.this.progressBar, progress != 100);
                    }
                });
            }
        } else if (contents != null) {
            loadHtml(contents);
        } else if (rawContents != null) {
            // Loads the raw HTML with the same MIME type and encoding that loadHtml uses.
            webView.loadData(rawContents, "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after destroy makes the null checks in onPause and onResume skip the
        // released view.
        SafeStdWebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
            this.webView = null;
        }
        if (fileToDelete != null) {
            // deleteQuietly does not throw when the delete fails.
            FileUtils.deleteQuietly(new File(fileToDelete));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button is the up arrow enabled in onStart; it closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        if (itemId == R.id.infos) {
            String title = getIntent().getStringExtra("TITLE");
            String defaultTitle = getString(R.string.infos_label);
            // Falls back to the infos_label string when no TITLE extra was given.
            MathUtils.DialogHelper.showInfoDialog(this, title == null ? defaultTitle : title, description, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        SafeStdWebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.infos);
        boolean hasDescription = StringUtils.isNotEmpty(description);
        if (item != null) {
            item.setVisible(hasDescription);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SafeStdWebView webView = this.webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the TITLE extra and may be null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("TITLE"));
    }

    public int getLayoutId() {
        return R.layout.general_webview;
    }

    @Override
    public String getScreenName() {
        return "WebView";
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_webview;
    }

    /**
     * Exposed to the page's scripts to hand an ACSM over to the import.
     */
    public class AcsmJavascriptInterface {
        @JavascriptInterface
        public void downloadACSM(String content) {
            WebViewActivity.this.runOnUiThread(() -> { // the page's scripts call the bridge on its own thread; the view is used on the UI thread
                // Names the file after the last path segment of the current page URL, with any
                // directory part removed, e.g. ".../get/book.acsm" gives "book.acsm". A file with
                // the same name in the app files directory is overwritten.
                String lastPathSegment = FilenameUtils.getName(Uri.parse(WebViewActivity.this.webView.getUrl()).getLastPathSegment());
                File file = new File(WebViewActivity.this.getFilesDir(), lastPathSegment);
                try {
                    FileUtils.writeStringToFile(file, content);
                    // The request points at the file URI of the local copy, with the ACSM
                    // mimetype; filename is set so the job gets the page's name.
                    BookRequest source = BookRequest.fromUrl(Uri.fromFile(file).toString(), Mimetypes.ACSM.mimetype);
                    source.filename = lastPathSegment;
                    new BookDownloadJob(WebViewActivity.this.application, source).start(WebViewActivity.this);
                } catch (IOException e) {
                    Log.e("WebViewActivity", e.getMessage(), e);
                    Log.w("WebViewActivity", "Problem when copying the ACSM to filesystem: " + e.getMessage(), e);
                } finally {
                    // Runs whether the write succeeds or fails, taking the view back off the page
                    // that delivered the ACSM.
                    WebViewActivity.this.webView.goBack();
                }
            });
        }
    }
}
