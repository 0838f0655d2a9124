/*
 * Wraps an Apache HttpClient set up for HTTP/1.1, UTF-8, browser-compatible cookies and a
 * selectable HTTPS socket factory, and offers three request paths: form POSTs that return the body
 * as text, GET downloads streamed into a file or stream with listener callbacks, and GET queries
 * that return an HttpResponse2 with one retry. Each path adds the caller's headers and, when
 * cookiesEnabled, the WebView cookie for the URL, sets the pool timeout, tags the thread for
 * traffic stats, then maps the status code: redirects become recursive calls and 401 becomes
 * HttpUnauthorizedException. ClientRequest bundles a URL with headers, form fields, target path
 * and listener and routes to these paths. The POST, download and getText paths lock the client
 * instance, so those calls run one at a time per client.
 */
package com.ixrovel.util.network;

import app.util.StringBuilders;
import app.core.common.NetworkHelper;
import app.dialogs.CookieSyncHelper;
import app.xml.dom.XmlUtils;
import app.core.service.web.AdditionalRequestInterceptor;
import app.core.service.web.BaseRequestInterceptor;
import app.core.service.web.BaseResponseInterceptor;
import app.core.service.web.CustomSSLSocketFactory;
import app.core.service.web.DownloadResult;
import app.util.threads.HttpResponse2;
import app.core.service.web.NetworkConfig;
import app.core.service.web.ParsedUri;
import app.core.service.web.SharedCredentialsProvider;
import app.util.threads.ThreadIdHolder;
import app.support.base.progress.ProgressListener;
import app.bookinfos.util.BookInfosUtil;

import android.net.TrafficStats;
import android.util.Log;
import android.webkit.CookieManager;

import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kit.text.UrlCompare;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.w3c.dom.Node;

import app.io.FileUtils;
import app.io.StreamUtils;

public class MnoHttpClient {

	private static final String TAG = "MnoHttpClient";
	
	/**
	 * When true, postForm, downloadFile and queryContent copy the WebView cookie for the request
	 * URL into a Cookie header; it is read on every call, so changing it affects all later
	 * requests on this instance.
	 */
	public boolean cookiesEnabled = true;

	/**
	 * downloadToFile catches this during a download, logs it, deletes the temp file and returns
	 * DownloadResult.failure().
	 */
	public static class CancelException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public CancelException() {
			super("Cancel triggered");
		}
	}
	
	/**
	 * Thrown by postForm on 401, by downloadFile on 401 when authPrompt is set, and by
	 * queryContent on 401 or 304, where registerUrl comes from a register header; queryWithRetry
	 * rethrows it without a second attempt.
	 */
	public static class HttpUnauthorizedException extends RuntimeException {

		private static final long serialVersionUID = 5926833518624179551L;
		public final String url;
		public final String registerUrl;

		public HttpUnauthorizedException(String url) {
		    this(url, null);
		}

		public HttpUnauthorizedException(String url, String registerUrl) {
            super("HttpUnauthorizedException: " + url);
            this.registerUrl = registerUrl;
            this.url = url;
        }

        public String getRegisterUrl() {
            return registerUrl;
        }

        public String getUrl() {
            return url;
        }
	}

	/**
	 * Thrown by queryContent for any status of 500 or above; htmlText holds response.toString(),
	 * the response object's string form, not its body. queryWithRetry catches it like any other
	 * exception, so it is retried once and then reported.
	 */
	public static class HttpServerInternalErrorException extends RuntimeException {

		public final String url;
		public final String htmlText;
		
		public HttpServerInternalErrorException(String url, String html) {
			super("HttpServerInternalErrorException: " + url);
			this.url = url;
			this.htmlText = html;
		}

		public String getHtmlText() {
			return htmlText;
		}
		public String getUrl() {
			return url;
		}
		

	};
	
	/**
	 * Shared client, created lazily by getInstance.
	 */
	public static MnoHttpClient instance;

	/**
	 * Passed only by execute(), and so by queryContent, which keeps cookie and auth state across
	 * those requests; postForm and downloadFile call client.execute without it. The Sync wrapper
	 * lets several threads use it at once.
	 */
	public final HttpContext httpContext;

	/**
	 * shutdown2 sets this to null, so no request method can be used on the instance after
	 * shutdown.
	 */
	public DefaultHttpClient client;

	/**
	 * Read only by downloadFile: when true a 401 throws HttpUnauthorizedException; when false a
	 * 401 falls through to the 2xx check and returns DownloadResult.forStatus(401).
	 */
	public final boolean authPrompt;

    public final CookieSyncHelper config;

	/**
	 * User agent and config come from the global NetworkConfig, so every client built here shares
	 * them.
	 */
	public static MnoHttpClient create(boolean withHandleRedirects, boolean withAuthPrompt, SSLFactoryMode factoryMode) {
		final NetworkConfig baApp = NetworkConfig.INSTANCE;
		return new MnoHttpClient(baApp.userAgent, withHandleRedirects, withAuthPrompt, factoryMode, baApp.config);
	}

	/**
	 * Class-level lock makes concurrent first calls create a single instance, with redirects on
	 * and no auth prompt.
	 */
	public static synchronized MnoHttpClient getInstance() {
		if (instance == null) {
			// Ordinal 0 is always served by the platform default factory
			instance = create(true, false, SSLFactoryMode.values()[0]);
		}
		return instance;
	}

	/**
	 * Builds params, then the scheme registry, then a pooled connection manager and the client,
	 * then interceptors and the shared credentials provider; the client needs the finished params
	 * and registry, so this order matters. Expect-continue makes POST bodies wait for a
	 * 100-continue reply.
	 */
	public MnoHttpClient(final String userAgent, final boolean handleRedirects, final boolean authPrompt,
			SSLFactoryMode sslMode, final CookieSyncHelper config) {
	    this.config = config;
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params, userAgent);
		params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, handleRedirects);
		params.setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Requests using this scheme connect over plain sockets on port 80, exactly like http.
		schemeRegistry.register(new Scheme("opds", PlainSocketFactory.getSocketFactory(), 80));

		try {
			// The modes with ordinal 1 and 2 use the custom factory, all others the platform default
			int ordinal = sslMode.ordinal();
			SSLSocketFactory factory = ordinal != 1 && ordinal != 2 ? SSLSocketFactory.getSocketFactory()
					: new CustomSSLSocketFactory(sslMode);
			schemeRegistry.register(new Scheme("https", factory, 443));
		} catch (final Exception e) {

			// If building the factory fails the error is only logged and construction continues
			// with no https scheme registered.
			StringBuilders.logError(e, StringBuilders.newBuilder(""), TAG, e);
		}

		// Read (socket) timeout of 60 seconds; the next line sets the same parameter key directly.
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);

		// Connect timeout of 15 seconds, applied through the helper and the raw key alike.
		final int TIMEOUT = 15 * 1000;

		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(params, true);

		// The thread-safe manager pools connections so the one client can serve several threads.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(ccm, params);
		// Request interceptors run in the order added, so BaseRequestInterceptor runs before
		// AdditionalRequestInterceptor.
		client.addRequestInterceptor(new BaseRequestInterceptor());
		client.addResponseInterceptor(new BaseResponseInterceptor());
		client.addRequestInterceptor(new AdditionalRequestInterceptor());

		this.authPrompt = authPrompt;

		// Credentials come from one shared provider, so credentials stored there apply to every
		// client.
		client.setCredentialsProvider(SharedCredentialsProvider.INSTANCE);
	}

	/**
	 * Adds at most one Cookie header, holding whatever the WebView cookie store has for this URL;
	 * nothing is added when it has none.
	 */
	public void addCookies(String url, HttpRequestBase request) {
	    String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			request.addHeader("Cookie", cookie);
		}
	}

	/**
	 * Tags the thread's socket traffic with the current thread id before executing, and runs with
	 * the shared httpContext.
	 */
	public final HttpResponse execute(HttpUriRequest request) throws IOException {
		TrafficStats.setThreadStatsTag(ThreadIdHolder.getCurrentThreadId());
		return client.execute(request, httpContext);
	}

	/**
	 * Scans html for each "<link", cuts the element at its closing, parses that snippet alone as
	 * XML and returns the href of the first Atom link whose rel is alternate or related and whose
	 * type starts with application/atom+xml. Returns "" once no further "<link" exists, and logs a
	 * warning and returns "" when a "<link" has neither "/>" nor "</link>" after it.
	 */
	public final String findAlternateLink(String html) {
		int pos = 0;
		for (;;) {
			int p = html.indexOf("<link", pos);
			if (p == -1) {
				return "";
			}

			int p1 = html.indexOf("/>", p);
			int p2 = html.indexOf("</link>", p);
			if (p1 == -1 && p2 == -1) {
				break;
			}

			// Takes "/>" when present and no "</link>" comes before it, else "</link>"; the +2 and
			// +7 are the lengths of those closings. Example: "<link" at 10 and "/>" at 60 with no
			// "</link>" gives pos 62 and the snippet html.substring(10, 62); the next search
			// starts at 62.
			if (p1 != -1 && (p2 == -1 || p2 >= p1)) {
				pos = p1 + 2;
			} else {
				pos = p2 + 7;
			}
			String link = html.substring(p, pos);
			Node linkNode = XmlUtils.findChild(NetworkHelper.INSTANCE.parseXml(new ByteArrayInputStream(link.getBytes())),
					"http://www.w3.org/2005/Atom", "link");

			if (linkNode != null && (XmlUtils.getAttribute2(linkNode, "rel").equals("alternate") || XmlUtils.getAttribute2(linkNode, "rel").equals("related"))
					&& XmlUtils.getAttribute2(linkNode, "type").startsWith("application/atom+xml")) {
				return XmlUtils.getAttribute2(linkNode, "href");
			}
		}
		Log.w(TAG, "Invalid html file");
		return "";
	}

	/**
	 * Sets how long a request waits for a pooled connection to 15 seconds; it writes into the
	 * client's shared params, so the value persists for all later requests.
	 */
	public final void applyTimeout() {
		ConnManagerParams.setTimeout(client.getParams(), 15 * 1000);
	}

	/**
	 * Every log(...) call in this class lands here, so its message strings are built but never
	 * written.
	 */
	public final void log(String key, String text) {
		// No-op debug hook.
	}

	/**
	 * downloadFile swaps this in for a null listener so callbacks need no null checks; isCancelled
	 * always answers false.
	 */
	public static final DownloadListener2 noOpListener = new DownloadListener2() {

		@Override
        public void onStart() {
		}

		@Override
        public void onFileName(String filename) {
		}

		@Override
        public boolean isCancelled() {
			return false;
		}

        @Override
        public void onErrorMessage(String error) {
        }

		@Override
        public void onProgress(int progress, int current, int total) {
		}

		@Override
        public void onError(String title, String url, String details) {
		}
	};

	/**
	 * Synchronized like postForm and the download methods, so it waits for a running one to finish
	 * before closing the pooled connections.
	 */
	public synchronized void shutdown2() {
		if ((client != null) && (client.getConnectionManager() != null)) {
			client.getConnectionManager().shutdown();
		}
		client = null;
	}

	// POST

	public final synchronized String postFormWithHeaders(final String actionUrl, Map<String, String> formParams, Map<String, String> headerParams) {
		// Passes a null content type; postForm uses contentType only in its log message, so the
		// request is unaffected.
		return postForm(actionUrl, formParams, null, headerParams);
	}


	/**
	 * url: Url of the resource. formParams: name/value pairs to be used as request parameters. headerParams : http header to apply
	 * 
	 * @return the response body, or null if none could be read.
	 */
    public final synchronized String postForm(final String url, Map<String, String> formParams, String contentType, Map<String, String> headerParams) {
		log(TAG, "POST FORM URL : " + url + " " + contentType);

		HttpPost post = new HttpPost(url);

        // These are written into the caller's map, which must be non-null and mutable; the caller
        // sees them afterwards and a redirect re-sends them.
        headerParams.put("Accept", "*/*");
        headerParams.put("Accept-Encoding", "gzip,deflate");

		for (Map.Entry<String, String> headerEntry : headerParams.entrySet()) {
			post.addHeader(headerEntry.getKey(), headerEntry.getValue());
		}
		
		if (cookiesEnabled) {
			addCookies(url, post);
		}

		HttpEntity resEntity = null;
		InputStream is = null;
		String contentText = null;
		try {
			// With null formParams no entity is set and the POST has an empty body; otherwise
			// every entry is URL-encoded as UTF-8 in the map's iteration order.
			if (formParams != null) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> headerEntry : formParams.entrySet()) {
					nvps.add(new BasicNameValuePair(headerEntry.getKey(), headerEntry.getValue()));
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
				log(TAG, "SEND - " + entity);
				post.setEntity(entity);
			}

			applyTimeout();
			
			TrafficStats.setThreadStatsTag(ThreadIdHolder.getCurrentThreadId());
			// Runs without httpContext, so this request does not share the cookie and auth state
			// kept for queryContent.
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			resEntity = response.getEntity();

			// The body is read in full before the status is checked, so error responses are
			// consumed as well and their text is kept in contentText.
			if (resEntity != null) {
				is = resEntity.getContent();
				contentText = StreamUtils.readFully(is);
				if (is != null) {
					try {
						is.close();
					} catch (IOException e2) {
						// no-op
					}
				}
			}
			NetworkHelper.INSTANCE.consumeQuietly(resEntity);

			// Only 200, 201 and 202 return here; other non-redirect statuses such as 404 fall
			// through and still return the error body, so a 404 with body "Not found" returns "Not
			// found".
			if (status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED || status == HttpStatus.SC_ACCEPTED) {
				return contentText;
			} else if (NetworkHelper.INSTANCE.inRange(status, 300, 399)) {
				// The Location value is resolved against the original URL, and the same form and
				// headers are posted again; the nested call re-enters the instance lock, which is
				// reentrant.
				ParsedUri uri1 = ParsedUri.parse(url);
				String location = response.getFirstHeader("Location").getValue();

				ParsedUri.Builder location2 = uri1.builder();
				location2.setLocation(location);
				return postFormWithHeaders(location2.build().toString(), formParams, headerParams);
			} else if (status == HttpStatus.SC_UNAUTHORIZED) {
                // Not caught below, so it leaves the method after the finally block has released
                // the entity.
                throw new HttpUnauthorizedException(url);
			}
		} catch (IOException e) {
			// After a failure the method returns whatever contentText held, which is null if the
			// body was never read.
			Log.i(TAG, "HTTP POST[" + url + "] failed: " + e.getMessage());
		} finally {
			NetworkHelper.INSTANCE.consumeQuietly(resEntity);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					// no-op
				}
			}
		}
		return contentText;
	}

	public ClientRequest request(final String url) {
		return new ClientRequest(url);
	}

	// DOWNLOAD

	public DownloadResult downloadToFile(String url, String targetFilePath, DownloadListener2 listener, Map<String, String> headers) {
		// Downloads into "<target>.temp" and only on success deletes the old target and renames
		// the temp file over it; for "/b/a.epub" the temp file is "/b/a.epub.temp". A failed or
		// cancelled download leaves any existing target untouched.
		synchronized (this) {
			log(TAG, "downloadToFile " + url + " to " + targetFilePath);
			File targetFile = new File(targetFilePath);
			//noinspection ResultOfMethodCallIgnored
			targetFile.getParentFile().mkdirs();
			File tempFile = new File(targetFilePath + ".temp");
			try {
				// downloadFile closes this stream in its finally block; a temp file that cannot be
				// opened ends in FileNotFoundException, which is reported below.
				DownloadResult result = downloadFile(url, new FileOutputStream(tempFile), listener, headers);
				if (result.success) {
					if(targetFile.exists()) {
						//noinspection ResultOfMethodCallIgnored
						targetFile.delete();
					}
					log(TAG, "Move temp file " + tempFile.getAbsolutePath() + " to " + targetFile.getAbsolutePath());
					//noinspection ResultOfMethodCallIgnored
					tempFile.renameTo(targetFile);
				}
				return result;
			} catch (FileNotFoundException e) {
				Log.e(TAG, "" + e.getMessage(), e);
				BookInfosUtil.reportError(e);
			} catch (CancelException e) {
				Log.e(TAG, "" + e.getMessage(), e);
			} finally {
				// Runs on every outcome; after a successful rename the temp path no longer exists.
				FileUtils.delete(tempFile);
			}
			return DownloadResult.failure();
		}
	}


	/**
	 * Download a resource and copy it into the stream, which is closed afterwards.
	 *
	 * @param targetStream FileOutputStream
	 * @return the result of the download.
	 */
	public final DownloadResult downloadFile(final String url, OutputStream targetStream, DownloadListener2 listener, Map<String, String> headers) {
	    // Holds the instance lock; redirect handling calls this method again, and the reentrant
	    // lock lets that nested call proceed. headers must be non-null.
	    synchronized (this) {
	        log(TAG, "DOWNLOAD from " + url);

	        if (listener == null) {
				listener = noOpListener;
			}
			HttpGet get = new HttpGet(url);

			for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
				get.addHeader(headerEntry.getKey(), headerEntry.getValue());
			}

			if (cookiesEnabled) {
				addCookies(url, get);
			}

			HttpEntity resEntity = null;

			try {
				applyTimeout();

				TrafficStats.setThreadStatsTag(ThreadIdHolder.getCurrentThreadId());
				HttpResponse response = client.execute(get);

				resEntity = response.getEntity();

				int status = response.getStatusLine().getStatusCode();
				Map<String, String> responseHeaders = NetworkHelper.INSTANCE.headersToMap(response);
				if (authPrompt && status == HttpStatus.SC_UNAUTHORIZED) {
					throw new HttpUnauthorizedException(url);
				} else if (NetworkHelper.INSTANCE.inRange(status, 300, 399)) {
					//document has moved here
					ParsedUri uri1 = ParsedUri.parse(url);
					String location = response.getFirstHeader("Location").getValue();
					ParsedUri uri2 = ParsedUri.parse(location);

					// A relative Location is resolved against the requested URL; an absolute one
					// is used as given.
					if (uri2.isRelative()) {
						ParsedUri.Builder builder = uri1.builder();
						builder.setLocation(location);
						uri2 = builder.build();
					}

					log(TAG, "    REDIRECTED TO[" + status + "]: " + uri2);
					// When UrlCompare reports the target as the same URL, no recursion happens and
					// the 3xx response itself is handled below, either as forStatus when it has no
					// entity or as a successful copy of its body.
					if (!UrlCompare.isSameUrl(url, uri2.toString())) {
						log(TAG, "    Trying to download from " + uri2);
						// The nested call writes into the same targetStream and closes it. Headers
						// from this redirect response are added only where the final result lacks
						// that key, and only when the final result carries headers at all.
						DownloadResult result = downloadFile(uri2.toString(), targetStream, listener, headers);
						if (!result.headers.isEmpty()) {
							for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
								if (!result.headers.containsKey(entry.getKey())) {
									result.headers.put(entry.getKey(), entry.getValue());
								}
							}
						}
						return result;
					}
				} else if (!NetworkHelper.INSTANCE.inRange(status, 200, 207)) {
					return DownloadResult.forStatus(status);
				}

				if (resEntity == null) {
					return DownloadResult.forStatus(status);
				} else {
					String filename = null;
					List<String> urlList = ((ParsedUri.HierarchicalUri) ParsedUri.parse(url)).segments();
					int size = urlList.size();
					if (size != 0) {
                        filename = urlList.get(size - 1);
                    }
					responseHeaders.put("Filename", filename);

					// Get the filename && update displayed filename in progress
					// dialog
					String headerFilename = NetworkHelper.INSTANCE.getFileName(response);
					// A name taken from the response by getFileName wins over the URL segment for
					// the listener.
					if (headerFilename != null) {
						listener.onFileName(headerFilename);
					} else {
						listener.onFileName(filename);
					}

					// Perform the actual file copy with progress updating
					NetworkHelper.INSTANCE.copyStream(resEntity.getContent(), targetStream, listener, resEntity.getContentLength());
					// Everything went OK

					return new DownloadResult(true, status, responseHeaders);
				}
			} catch (IOException e) {
				// Errors are reported but no exception is raised
				Log.e(TAG, "downloadFile-IOException[" + url + "]: " + e.getMessage(), e);
				// IOExceptions end in onError and a failure result; HttpUnauthorizedException and
				// other runtime exceptions propagate after the finally block.
				listener.onError("Download failed", "URL: " + url, e.getMessage());
			} finally {
				// The target stream is closed on every outcome, including redirects and errors, so
				// callers cannot reuse it.
				NetworkHelper.INSTANCE.consumeQuietly(resEntity);
				if (targetStream != null) {
					try {
						targetStream.close();
					} catch (IOException e) {
						// no-op
					}
				}
			}

			return DownloadResult.failure();
		}
	}

	/**
	 * Makes at most two attempts: after the first failure the counter becomes 1, which is below 2,
	 * so it retries; after the second it becomes 2 and the loop ends. HttpUnauthorizedException is
	 * rethrown at once, a null from queryContent is returned as is, and two failures are reported
	 * and yield the empty default response.
	 */
	public final HttpResponse2 queryWithRetry(String url, Map<String, String> headers) {
		final HttpResponse2 defaultResponseValue = HttpResponse2.emptyOf("text/plain", 0);
		Exception lastError;
		int attemptsInvocations = 0;
        do {
			try {
				return queryContent(url, headers);
			} catch (HttpUnauthorizedException unauthorized) {
				throw unauthorized;
    		} catch (Exception e) {
    		    lastError = e;
    		}
        } while (++attemptsInvocations < 2);

        BookInfosUtil.reportCloudError(lastError, url);
        return defaultResponseValue;
	}

	/**
	 * Encodes and trims the URL, returns null when it has no host or HttpGet rejects it, then maps
	 * the status: 500 and above throws, 3xx follows Location through queryWithRetry, 200 returns
	 * the body, 304 and 401 throw HttpUnauthorizedException, other 4xx return the body after
	 * reporting it, and anything else becomes IOException.
	 */
	public final HttpResponse2 queryContent(String url, Map<String, String> headers) throws IOException {
		log(TAG, "doQueryContent, original url: " + url);
        String url1 = NetworkHelper.INSTANCE.encodeUrl(url).trim();
		log(TAG, "doQueryContent, url: " + url1);
        log(TAG, "doQueryContent, Uri.parse(url).getHost() => " + ParsedUri.parse(url1).host());
        if (ParsedUri.parse(url1).host() == null) {
			return null;
		}

		HttpRequestBase request;
		try {
			request = new HttpGet(url1);
			if (cookiesEnabled) {
				addCookies(url1, request);
			}
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "Invalid url " + url1, e);
			return null;
		}

		String htmlText = null;
        HttpEntity entity = null;
        HttpResponse2 statusError = null;
		try {
			applyTimeout();

			for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
				request.addHeader(headerEntry.getKey(), headerEntry.getValue());
			}

			log(TAG, "#### Calling client.execute() " + request.toString());
			HttpResponse response = execute(request);
			int status = response.getStatusLine().getStatusCode();
			log(TAG, "#### Status code: " + status);
			// Checked before the entity is read, so the body of a server error is never read here;
			// only the entity release in finally touches it.
			if(status >= 500) {
				htmlText = response.toString();
				log(TAG, "#### HTTP - SERVER INTERNAL_ERROR ! HTML: " + htmlText);
                throw new HttpServerInternalErrorException(url1, htmlText);
			}

			entity = response.getEntity();

			String contentType = NetworkHelper.INSTANCE.getHeader(response, "Content-Type");
			if (isRedirect(status)) {
				ParsedUri oldUri = ParsedUri.parse(url1);
                String location = response.getFirstHeader("Location").getValue();
				ParsedUri.Builder builder = oldUri.builder();
				builder.setLocation(location);
				ParsedUri newUri = builder.build();
				log(TAG, "location: " + newUri.toString());
				// The redirect target gets its own two-attempt retry cycle, separate from the
				// caller's.
				return queryWithRetry(newUri.toString(), headers);
			} else if (status == 200) {
				return HttpResponse2.of(contentType, status, NetworkHelper.INSTANCE.readBody(response));
			} else if (status == 304 || status == 401) {
                if (status == 304) {
                    log(TAG, "Not modified !");
                }
                // registerUrl is whatever getAnyHeader finds among these two header names, and may
                // be absent.
                String registerUrl = NetworkHelper.INSTANCE.getAnyHeader(response, "X-OPDS-Register", "MnoCloud-Register");
                throw new HttpUnauthorizedException(url1, registerUrl);
			} else if (isClientError(status)) {
                // A 4xx response is read, reported with its URL, status, content type and body,
                // and then returned as a normal result instead of being thrown.
                statusError = HttpResponse2.of(contentType, status, NetworkHelper.INSTANCE.readBody(response));

                BookInfosUtil.reportErrorWithMetadata(
                                new Exception("HTTP client error: url: " + url1 + ", statusCode: " + status),
                                ImmutableMap.<String, String>builder()
                                        .put("url", url1)
                                        .put("statusCode", Integer.toString(status))
                                        .put("contentType", BookInfosUtil.toStringSafe(statusError.contentType()))
                                        .put("content", BookInfosUtil.toStringSafe(statusError.body()))
                        .build());

				return statusError;
			} else {
				// Statuses such as 201 or 204 land here, and queryWithRetry treats the resulting
				// IOException as a failed attempt.
				throw new IOException("Ignored return code " + status);
			}
		} catch (HttpUnauthorizedException unauthorized) {
			// Each handler aborts the request so its connection is released before the exception
			// is rethrown; UnknownHostException is caught ahead of IOException because it is a
			// subclass.
			Log.w(TAG, "Unauthorized ! " + System.identityHashCode(this));
			request.abort();
	    	throw unauthorized;
		} catch (UnknownHostException e) {
			Log.w(TAG, "abort[" + url1 + "]: UnknownHostException " + e.getMessage());
			request.abort();
			throw e;
		} catch (HttpServerInternalErrorException e) {
			Log.w(TAG, "abort[" + url1 + "]: HttpServerInternalErrorException " + e.getMessage());
			request.abort();
			throw e;
		} catch (IOException e) {
			Log.w(TAG, "abort[" + url1 + "]: IOException " + e.getMessage(), e);
			request.abort();
			throw e;
		} catch (IllegalStateException e) {
			Log.w(TAG, "IllegalStateException abort[" + url1 + "]: " + e.getMessage());
			// This is the only handler that does not rethrow, so execution continues to the return
			// after the try.
			request.abort();
		} catch (Exception e) {
            Log.w(TAG, "abort[" + url1 + "]: " + e.getClass().getName() + ": " + e.getMessage());
            request.abort();
            throw e;
		} finally {
            // For 200 and 4xx the body was already read by readBody; this releases whatever is
            // left in every case.
            NetworkHelper.INSTANCE.consumeQuietly(entity);
		}

		// Only a client error response that was already read survives an IllegalStateException
		return statusError;
	}

	/**
	 * Covers 400 through 499.
	 */
	public final boolean isClientError(int status) {
        return status >= 400 && status < 500;
    }

    /**
     * Covers 300 through 399; only queryContent uses it, while postForm and downloadFile call
     * NetworkHelper.inRange for the same range.
     */
    public final boolean isRedirect(int status) {
        return status >= 300 && status < 400;
    }

    /**
     * downloadFile calls onFileName once before copying and onError when an IOException occurs.
     */
    public interface DownloadListener2 extends ProgressListener {

        void onStart();

        void onFileName(String name);

        void onError(String title, String url, String details);
    }

    /**
     * Inner class tied to the client that made it; the caller fills its public fields after
     * request(url) and then picks one of the methods below.
     */
    public class ClientRequest {

        public final String url;

        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> formParams = new HashMap<>();
        public String filePath;
        public DownloadListener2 listener;

        public ClientRequest(String url) {
            this.url = url;
        }

        /**
         * Without filePath this returns a failure and makes no network call.
         */
        public DownloadResult downloadToFile() {
		    if(filePath != null) {
		        return MnoHttpClient.this.downloadToFile(url, filePath, listener, orEmpty(headers));
		    } else {
		        return DownloadResult.failure();
			}
		}

		public HttpResponse2 query() {
			return queryWithRetry(url, orEmpty(headers));
		}

		/**
		 * Locks the client for the whole query and returns null when the query gave null or a
		 * zero-length body, otherwise the body.
		 */
		public String getText() {
			synchronized (MnoHttpClient.this) {
				HttpResponse2 queryResult = queryWithRetry(url, orEmpty(headers));
				log(TAG, "get, queryResult: " + queryResult);
				if (queryResult != null) {
					queryResult.body();
					queryResult.length();
				}
				return (queryResult == null || queryResult.length() == 0) ?null :queryResult.body();
			}
		}

		/**
		 * Turns a null map into an empty immutable one, so callers that write into the map need a
		 * real map.
		 */
		public final Map<String, String> orEmpty(Map<String, String> map) {
			return map == null ? Collections.<String, String>emptyMap() : map;
		}

		/**
		 * Posts formParams as a form with no content type and returns the response text, or null
		 * when no body was read.
		 */
		public String postText() {
			return postForm(url, orEmpty(formParams), null, orEmpty(headers));
		}
	}

}
