/*
 * Fetches OPDS feeds and starts book downloads. queryFeed returns an OpdsResponse that pairs the
 * HTTP result with a DOM parsed from it when the request succeeded. It adds account auth headers
 * once any queried path has matched SUPPORTED_PATHS, and on a redirect it follows an HTML page's
 * alternate catalog link. buildRequest and download turn a link into a BookRequest and hand it to
 * DownloadBookTask, asking first when that download URL is already known.
 */
package app.opds.gallery;

import android.net.Uri;
import android.util.Log;

import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;
import app.cloud.CloudServiceBase;
import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.eula.MathUtils;
import app.files.Logger2;
import app.library.request.DeviceInfo;
import app.reader.services.ReaderServices;
import util.text.TextUtils2;
import app.util.threads.HttpResponse2;
import app.util.threads.OpdsResponse;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.MnoHttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.w3c.dom.Document;

public class OpdsClient {

    public static final String[] SUPPORTED_PATHS = new String[]{
            "opdsFeed/home",
            "opdsFeed/product",
            "storeApi/downloadPurchase"
    };
    public final CloudServiceBase cache;
    public final int accountId;
    /**
     * This flag latches true and is never cleared in this class, so after one path matches a
     * SUPPORTED_PATHS fragment, every later query from this client carries auth headers.
     */
    public boolean homeFeedChecked;
    public MnoHttpClient httpClient;

    public OpdsClient(ReaderServices readerServices) {
        this(readerServices, MnoHttpClient.getInstance());
    }

    /**
     * The account id is read once here and reused for every auth header.
     */
    public OpdsClient(ReaderServices readerServices, MnoHttpClient httpClient) {
        this.httpClient = httpClient;
        cache = readerServices.getPrinter();
        accountId = cache.getSubscription().getAccountUuid();
    }

    public static BookRequest buildRequest(String url, String fallbackExtension, String mimeType) {
        // Precondition: the URL has a path, since a null last segment would fail at toLowerCase.
        String filename = Uri.parse(url).getLastPathSegment();
        // Lowercasing only feeds the check, so a name that is kept keeps its case; with extension
        // epub, a segment Novel.EPUB stays as is, while 12345 becomes books/book.epub.
        if (!TextUtils2.endsWithIgnoreCase(filename.toLowerCase(), fallbackExtension)) {
            filename = "books" + File.separator + "book." + fallbackExtension;
        }
        BookRequest request = BookRequest.fromUrl(url, mimeType);
        request.filename = filename;
        return request;
    }

    public final void download(BookRequest request, MnoActivity mnoActivity, BookariApplication application) {
        BookInfosRepository repository = application.getProgressTracker();
        String url = request.url;
        // A known book with this download URL brings up a confirm dialog, and the download then
        // starts only from its callback.
        if (((BookSynchro) repository).findBookByDownloadUrl(url) != null) {
            MathUtils.DialogHelper.showConfirmDialog(mnoActivity, R.string.opds_download_title,
                    R.string.opds_download_existing_message, () -> this.startDownload(request, mnoActivity, application));
        } else {
            this.startDownload(request, mnoActivity, application);
        }
    }

    public final void startDownload(BookRequest request, MnoActivity mnoActivity, BookariApplication application) {
        new File(DeviceInfo.getInstance().getInstallDirectory()).mkdirs();
        new DownloadBookTask(application, this.httpClient, request).startDownloadWithProgress(mnoActivity);
    }

    public OpdsResponse queryFeed(String url) {
        if (!this.homeFeedChecked) {
            String path = Uri.parse(url).getPath();
            for (String supportedPath : SUPPORTED_PATHS) {
                if (TextUtils2.containsPath(path, supportedPath)) {
                    this.homeFeedChecked = true;
                    break;
                }
            }
        }
        MnoHttpClient.ClientRequest req = this.httpClient.request(url);
        if (this.homeFeedChecked) {
            this.cache.addAuthHeaders(this.accountId, req);
        }
        MnoHttpClient client = this.httpClient;
        String requestUrl = req.url;
        Map<String, String> headers = req.orEmpty(req.headers);
        OpdsResponse response;
        // Locked on the HTTP client, so queries through the same client instance, the follow-up
        // request included, run one at a time.
        synchronized (client) {
            Logger2 timing = new Logger2("MnoHttpClient", "queryDom");
            HttpResponse2 httpResponse = client.queryWithRetry(requestUrl, headers);
            timing.addSplit("queryContent: " + requestUrl);
            // A null response or status 0 counts as a failure and yields an OpdsResponse without a
            // document.
            if (httpResponse != null && httpResponse.getStatusCode() != 0) {
                if (httpResponse.isRedirect()) {
                    // The response is an HTML page: follow its alternate OPDS catalog link
                    String link = client.findAlternateLink(httpResponse.getBody());
                    timing.addSplit("extractOpdsCatalogLink: " + link);
                    // Starts empty, so a link to another host, or one that fails to parse, is
                    // fetched without the original headers.
                    Map<String, String> linkHeaders = Collections.emptyMap(); // credentials go to the same host only
                    try {
                        URL baseUrl = new URL(requestUrl);
                        // Relative links resolve against the request URL; a path-only link keeps
                        // the host and so keeps the headers, while an absolute link to another
                        // host gets none.
                        URL targetUrl = new URL(baseUrl, link);
                        link = targetUrl.toExternalForm();
                        if (baseUrl.getHost().equalsIgnoreCase(targetUrl.getHost())) {
                            linkHeaders = headers;
                        }
                    } catch (MalformedURLException e) {
                        Log.w("MnoHttpClient", "MalformedURLException: " + e.getMessage(), e);
                    }
                    httpResponse = client.queryWithRetry(link, linkHeaders);
                    timing.addSplit("queryContent(newUrl): " + link);
                    if (httpResponse == null || httpResponse.getStatusCode() == 0) {
                        return OpdsResponse.create(httpResponse, null);
                    }
                }
                byte[] bytes = httpResponse.bodyBytes;
                // Whichever body was fetched last, original or followed, is parsed into the DOM
                // returned with its response.
                Document document = MathUtils.DialogHelper.parseDocument(bytes != null ? new ByteArrayInputStream(bytes) : null);
                timing.addSplit("buildDom: " + document);
                response = OpdsResponse.create(httpResponse, document);
            } else {
                response = OpdsResponse.create(httpResponse, null);
            }
        }
        return response;
    }
}
