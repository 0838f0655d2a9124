package app.core.common;

import android.util.Log;

import app.core.service.web.ParsedUri;

import com.ixrovel.util.network.MnoHttpClient;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Small HTTP helpers of the network client: headers, body, streams and url encoding.
 */
public final class NetworkHelper {
    public static final NetworkHelper INSTANCE = new NetworkHelper();
    private static final String TAG = "NetworkHelper";

    public Document parseXml(InputStream input) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(input);
        } catch (Exception e) {
            Log.w(TAG, "parseXml: " + e.getMessage());
            return null;
        }
    }

    public void consumeQuietly(HttpEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            EntityUtils.consume(entity);
        } catch (IOException e) {
            // no-op
        }
    }

    public boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /** The response headers by name (the first value of each), with the status line under "Status". */
    public Map<String, String> headersToMap(HttpResponse response) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Header header : response.getAllHeaders()) {
            if (!map.containsKey(header.getName())) {
                map.put(header.getName(), header.getValue());
            }
        }
        if (!map.containsKey("Status") && response.getStatusLine() != null) {
            map.put("Status", response.getStatusLine().getStatusCode() + " " + response.getStatusLine().getReasonPhrase());
        }
        return map;
    }

    /** The file name given by the Content-Disposition header, or null. */
    public String getFileName(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Disposition");
        if (header == null) {
            return null;
        }
        for (HeaderElement element : header.getElements()) {
            NameValuePair filename = element.getParameterByName("filename");
            if (filename != null && filename.getValue() != null && !filename.getValue().isEmpty()) {
                return filename.getValue();
            }
        }
        return null;
    }

    /** Copies the stream, telling the listener the progress; throws a CancelException once it is cancelled. */
    public void copyStream(InputStream input, OutputStream output, MnoHttpClient.DownloadListener2 listener, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        int lastPercent = -1;
        listener.onStart();
        try {
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (listener.isCancelled()) {
                    throw new MnoHttpClient.CancelException();
                }
                output.write(buffer, 0, read);
                current += read;
                int percent = length > 0 ? (int) (current * 100 / length) : 0;
                if (percent != lastPercent || length <= 0) {
                    lastPercent = percent;
                    listener.onProgress(percent, (int) current, (int) length);
                }
            }
            output.flush();
        } finally {
            input.close();
        }
    }

    public String encodeUrl(String url) {
        return ParsedUri.escape(url);
    }

    public String getHeader(HttpResponse response, String name) {
        Header header = response.getFirstHeader(name);
        return header != null ? header.getValue() : null;
    }

    public String getAnyHeader(HttpResponse response, String... names) {
        for (String name : names) {
            String value = getHeader(response, name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public byte[] readBody(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        return entity != null ? EntityUtils.toByteArray(entity) : new byte[0];
    }
}
