/*
 * Holds one shared OkHttpClient, built once when the class loads, and runs synchronous GET
 * requests through it. The static initializer tries to build a client with an SSL socket factory
 * from createSocketFactory and a hostname verifier that defers to the platform default. If that
 * setup throws, it falls back to a default client. fetchUrl tags the calling thread's traffic,
 * sends the request on the current thread, and wraps status, content type and body text into an
 * HttpResponse2, returning null on an I/O failure.
 */
package app.ui.network;

import app.util.threads.HttpResponse2;
import app.util.threads.ThreadIdHolder;

import android.net.TrafficStats;
import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {
    public static final OkHttpClient client;

    static {
        OkHttpClient okHttpClient;
        String str = "OkHttpUtils";
        try {
            SSLSocketFactory socketFactory = createSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(socketFactory);
            builder.hostnameVerifier(PlatformHostnameVerifier.instance);
            okHttpClient = builder.build();
        } catch (Exception e) {
            Log.e(str, "OkHttpClient creation failed: ", e);
            okHttpClient = new OkHttpClient();
        }
        client = okHttpClient;
    }

    public static SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext instance = SSLContext.getInstance("SSL");
        // Null trust managers fall back to the platform's certificate validation
        instance.init(null, null, new SecureRandom());
        return instance.getSocketFactory();
    }

    public static HttpResponse2 fetchUrl(String url, Map<String, String> headers) {
        // Tags socket traffic from this thread with its id so Android traffic statistics can
        // attribute it.
        TrafficStats.setThreadStatsTag(ThreadIdHolder.getCurrentThreadId());
        String str2 = "OkHttpUtils";
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any earlier value for the same name, so each map entry yields
            // exactly one header.
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        Call call = client.newCall(requestBuilder.build());
        try {
            // execute() blocks until the response arrives, so callers must be off the main thread.
            Response execute = call.execute();
            ResponseBody body = execute.body();
            if (body != null) {
                String contentType = execute.headers().get("Content-Type");
                // string() reads the whole body into memory as text and closes it.
                return new HttpResponse2(contentType, execute.code(), body.string());
            }
            String contentType2 = execute.headers().get("Content-Type");
            return HttpResponse2.withoutBody(contentType2, execute.code());
        } catch (IOException e) {
            Log.e(str2, "get: ", e);
            // Callers treat null as an unreachable URL, as HttpNetworkUtils.checkUrlStatus does.
            return null;
        }
    }
}
