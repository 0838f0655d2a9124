/*
 * Hosts a partner bookstore in a web view and turns its book links into download jobs. Pages load
 * only when a connection is reported; otherwise a dialog is shown. Books arrive by three paths,
 * each ending in a BookRequest started as a BookDownloadJob. The first is ACSM and LCPL links that
 * the download client reports through the two listener callbacks. The second is ACSM XML that page
 * scripts pass through the JavaScript bridge. The third is ordinary web view downloads. The
 * toolbar refresh button spins its icon while a book list is fetched in the background, and a
 * "STOP" broadcast or pausing stops the spin.
 */
package com.ixrovel.android.library.activities;

import app.eula.MathUtils;
import app.explorer.BookDownloadJob;
import app.geometry.BookstoreResumeRunnable;
import app.geometry.CancelClickListener;
import app.geometry.WifiSettingsClickListener;
import app.download.BookRequest;
import app.cover.tasks.BookListSupplier;
import app.cover.tasks.CoverTaskContext;
import app.cover.tasks.DownloadBooksConsumer;
import app.partner.ExtendedLicenseStore;
import app.ui.ReceiverRegistration;
import app.ui.ViewUtils;
import app.download.web.BookDownloadClient;
import app.library.LibraryDataManagerBase;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueParser;

import app.mime.MimeInfo;
import app.mime.MimeTypes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;

public class PartnerBookstoreActivity extends TabbedActivity implements BookDownloadClient.AcsmListener, BookDownloadClient.LcplListener {
    public static final int NO_REQUEST = 0;
    public String homeUrl;
    public ExtendedLicenseStore store;
    public BookDownloadClient webClient;
    /**
     * Set by openUrl even when no page is loaded, so onActivityResult can retry that address
     * later.
     */
    public String lastUrl;
    public ProgressBar progressBar;
    public ReceiverRegistration receiverRegistration;
    public SafeStdWebView webView;

    public PartnerBookstoreActivity() {
        super(MnoActivityType.WebStore);
    }

    /**
     * The URL is recorded before the connection check, so a blocked attempt can be retried.
     * Loading also asks the download client to refresh its library, so webClient must already
     * exist when this runs.
     */
    public final void openUrl(String url) {
        this.lastUrl = url;
        Log.i("PartnerStoreActivity", "Open url " + url);
        if (NetworkUtils.instance.isMobileConnected()) {
            this.webView.loadUrl(url);
            this.webClient.refreshLibrary();
            return;
        }
        AlertDialog.Builder builder = MathUtils.DialogHelper.createBuilder(this);
        builder.setTitle(R.string.internet_connection_needed);
        builder.setMessage(R.string.no_internet_connexion);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok_label, new WifiSettingsClickListener(this));
        builder.setNegativeButton(R.string.no, CancelClickListener.INSTANCE);
        MathUtils.DialogHelper.show(this, builder);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Ids other than refresh and home return false, leaving them to other handlers.
        int id = menuItem.getItemId();
        if (id == R.id.refresh_btn) {
            refreshBtnClicked();
            return true;
        } else if (id != R.id.home_btn) {
            return false;
        } else {
            gotoStoreHome();
            return true;
        }
    }

    public void gotoStoreHome() {
        openUrl(this.homeUrl);
    }

    @Override
    public void onAcsmClicked(String acsmUrl) {
        // The type comes from the intent that started this activity, and every ACSM link gets the
        // same file name, temp.acsm.
        BookRequest request = BookRequest.fromUrl(acsmUrl, getIntent().getType());
        request.filename = "temp.acsm";
        new BookDownloadJob(this.application, request).start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK (-1) retries the last address; a null or empty
        // lastUrl is skipped.
        if (requestCode == NO_REQUEST && resultCode == -1 && StringUtils.isNotEmpty(this.lastUrl)) {
            openUrl(this.lastUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the activity only when there is
        // none.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.webView = (SafeStdWebView) findViewById(R.id.bookari_web);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // intent:// links to web pages are loaded directly, other intents go to the system
                if (url.startsWith("intent://")) {
                    if (url.contains("scheme=http")) {
                        Matcher matcher = Pattern.compile("intent://(.*?)#").matcher(Uri.decode(url));
                        if (matcher.find()) {
                            view.loadUrl("http://" + matcher.group(1));
                            return true;
                        }
                    } else {
                        try {
                            // Flag 1 is Intent.URI_INTENT_SCHEME. If the URI cannot be parsed, the
                            // error is only logged. If no app can handle it, a message dialog is
                            // shown. Both cases fall through to return false.
                            PartnerBookstoreActivity.this.startActivity(Intent.parseUri(url, 1));
                            return true;
                        } catch (URISyntaxException e) {
                            Log.e("PartnerStoreActivity", "URISyntaxException: " + url, e);
                        } catch (ActivityNotFoundException e2) {
                            MathUtils.DialogHelper.showMessage(PartnerBookstoreActivity.this, PartnerBookstoreActivity.this.getString(R.string.activity_not_found_for_uri_title), PartnerBookstoreActivity.this.getString(R.string.activity_not_found_for_uri_message, url));
                        }
                    }
                }
                // False lets the web view load the URL itself.
                return false;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                PartnerBookstoreActivity.this.progressBar.setProgress(newProgress);
                // The bar stays visible until loading reaches 100 and reappears when the next page
                // starts.
                ViewUtils.setVisibleOrGone(PartnerBookstoreActivity.this.progressBar, newProgress != 100);
            }
        });
        this.homeUrl = "https://dw.bookstore.example/opdsFeed/home?store=partner-store";
        // Page scripts need JavaScript enabled to reach the bridge registered below.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // Scripts call window.ACSMOUT.downloadACSM(xml) to hand ACSM content to AcsmJsInterface.
        this.webView.addJavascriptInterface(new AcsmJsInterface(), "ACSMOUT");
        this.store = this.application.component.getLicenseStore();
        // The client reports ACSM and LCPL links back to this activity through the two listener
        // fields and becomes the view's client.
        this.webClient = new BookDownloadClient(this, this.store);
        this.webClient.acsmListener = this;
        this.webClient.lcplListener = this;
        this.webView.setWebViewClient(this.webClient);
        // The refresh button is shown only when the client's library reports itself available.
        ViewUtils.setVisibleOrGone(getLibraryToolbar().findViewById(R.id.refresh_btn), this.webClient.library.isAvailable());
        this.webView.setDownloadListener(new BookstoreDownloadListener(this, this.application));
        // Runs after webClient is set, because openUrl calls refreshLibrary on it.
        openUrl(this.homeUrl);
        // A "STOP" broadcast stops the refresh icon's rotation.
        this.receiverRegistration = new ReceiverRegistration(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PartnerBookstoreActivity.this.resetIconView(R.id.refresh_btn);
            }
        }, new IntentFilter("STOP"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the null check in onPause skip a destroyed view.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public void onLcplClicked(String lcplUrl) {
        BookRequest request = BookRequest.fromUrl(lcplUrl, getIntent().getType());
        request.filename = "temp.lcpl";
        new BookDownloadJob(this.application, request).start(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is unregistered and the spinner is reset, so the icon does not keep
        // rotating while the activity is paused.
        this.receiverRegistration.unregister();
        resetIconView(R.id.refresh_btn);
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work waits until the application has finished initializing.
        runAfterApplicationInitialized(new BookstoreResumeRunnable(this));
    }

    public void refreshBtnClicked() {
        if (getLibraryToolbar().findViewById(R.id.refresh_btn) != null) {
            View downloadsBtn = getLibraryToolbar().findViewById(R.id.refresh_btn);
            if (downloadsBtn != null) {
                ImageView icon = (ImageView) downloadsBtn.findViewById(android.R.id.icon);
                // Starting an animation only when none is running means repeated clicks do not
                // restart the spin. A repeat count of -1 is Animation.INFINITE, so the icon spins
                // until resetIconView stops it.
                if (icon.getAnimation() == null) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation);
                    animation.setRepeatCount(-1);
                    icon.startAnimation(animation);
                    downloadsBtn.setEnabled(true);
                }
            }
        }
        // The book list is built lazily on an io thread and handed on the main thread to
        // DownloadBooksConsumer. bindToLifecycle ends the subscription with the activity. Errors
        // go to RxJava's missing-error handler.
        CoverTaskContext context = new CoverTaskContext(this.store, ((LibraryDataManagerBase) getAppComponent()).getProgressTracker());
        new ObservableDefer<>(new BookListSupplier(context)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DownloadBooksConsumer(context, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getToolbarMenuResId() {
        return R.menu.toolbar_bookstore;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bookstore_webview;
    }

    @Override
    public int getTitleResId() {
        return R.string.bookstore_activity;
    }

    @Override
    public String getScreenName() {
        return "PartnerBookstore";
    }

    public class AcsmJsInterface {

        @JavascriptInterface
        public void downloadACSM(String acsmXml) {
            PartnerBookstoreActivity.this.runOnUiThread(() -> { // the page's scripts call the bridge on its own thread; the view is used on the UI thread
                // The file is named after the last path segment of the current page. For example,
                // a page ending in "/fulfil/book.acsm" writes "book.acsm" into the app's files
                // directory.
                String destFileName = FilenameUtils.getName(Uri.parse(PartnerBookstoreActivity.this.webView.getUrl()).getLastPathSegment());
                File acsmFile = new File(PartnerBookstoreActivity.this.getFilesDir(), destFileName);
                try {
                    FileUtils.writeStringToFile(acsmFile, acsmXml);
                    // The saved file's URI becomes the download source, typed as ACSM.
                    BookRequest request = BookRequest.fromUrl(Uri.fromFile(acsmFile).toString(), Mimetypes.ACSM.mimetype);
                    request.filename = destFileName;
                    new BookDownloadJob(PartnerBookstoreActivity.this.application, request).start(PartnerBookstoreActivity.this);
                } catch (IOException e) {
                    Log.e("PartnerStoreActivity", e.getMessage(), e);
                    Log.w("PartnerStoreActivity", "Problem when copying the ACSM to filesystem: " + e.getMessage(), e);
                } finally {
                    // The view goes back whether or not the write succeeded, leaving the page that
                    // produced the ACSM.
                    PartnerBookstoreActivity.this.webView.goBack();
                }
            });
        }
    }

    /**
     * Static, so it keeps only the activity and application it is given and holds no link to an
     * outer instance.
     */
    public static class BookstoreDownloadListener implements DownloadListener {

        public final MnoActivity activity;

        public final BookariApplication application;

        public BookstoreDownloadListener(MnoActivity activity, BookariApplication application) {
            this.activity = activity;
            this.application = application;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            String filename = null;
            MimeInfo companion;
            if (contentDisposition != null) {
                NameValuePair param = BasicHeaderValueParser.parseHeaderElement(contentDisposition, null).getParameterByName("filename");
                if (param != null) {
                    filename = param.getValue();
                }
            }
            if (filename == null) {
                filename = Uri.parse(url).getLastPathSegment();
                if (filename == null) {
                    return;
                }
            }
            // A known MIME type appends its entry's title as a suffix unless the name already ends
            // with it. For example, a title of ".epub" turns "12345" into "12345.epub". A null
            // title becomes "", which every name ends with, so the name is unchanged. An unknown
            // type is kept as is.
            if (mimetype != null) {
                companion = MimeTypes.get(mimetype);
                if (companion != null) {
                    String extension = companion.title == null ? "" : companion.title;
                    if (!filename.endsWith(extension)) {
                        filename = filename + extension;
                    }
                }
            } else {
                // With no MIME type given, the type is guessed from the file name. If that also
                // yields null, no download starts.
                mimetype = this.application.bookInfosLoader.formatRegistry.findTypeName(filename);
            }
            if (mimetype != null) {
                BookRequest request = BookRequest.fromUrl(url, mimetype);
                request.filename = filename;
                // The reported length is narrowed to int for the request.
                request.contentLength = (int) contentLength;
                new BookDownloadJob(this.application, request).start(this.activity);
            }
        }
    }
}
