package app.http.response;

import android.content.Context;
import android.util.Log;

import app.http.server.ResourceLoaderFactory;
import app.http.server.ResourceResolver;
import app.synchro.manager.StoredFileManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.http.HttpStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;
import org.readium.sdk.android.ManifestItem;
import org.readium.sdk.android.Package;

/**
 * Serves an open EPUB's resources to the reader's web view (through the local HTTP server, or the web view's request
 * interception): the request's path names a resource of the package (else one of the application's assets, the
 * reader's scripts); documents go through the resolver first, which injects the reader's scripts and styles.
 */
public class RequestHandler implements ResourceStreamProvider {
    public final Context context;
    public final Package epubPackage;
    public final boolean quiet;
    public final ResourceResolver resolver;
    public final ResourceLoaderFactory loaderFactory;
    public final BookInfos bookInfos;
    public final StoredFileManager fileManager;

    public RequestHandler(Context context, Package epubPackage, boolean quiet, ResourceResolver resolver,
                          ResourceLoaderFactory loaderFactory, BookInfos bookInfos, StoredFileManager fileManager) {
        this.context = context;
        this.epubPackage = epubPackage;
        this.quiet = quiet;
        this.resolver = resolver;
        this.loaderFactory = loaderFactory;
        this.bookInfos = bookInfos;
        this.fileManager = fileManager;
    }

    @Override
    public void handle(HeaderEntry request, ResponseWriter writer) {
        String path = request.name == null ? "" : request.name;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            ManifestItem item = epubPackage != null ? epubPackage.getManifestItem(path) : null;
            InputStream in = epubPackage != null ? epubPackage.getInputStream(path, request.headers != null && request.headers.containsKey("range")) : null;
            if (in == null) {
                in = openAsset(path);
            }
            if (in == null) {
                if (!quiet) {
                    Log.w("RequestHandler", "No resource " + path);
                }
                writer.setStatus(HttpStatus.NOT_FOUND);
                return;
            }
            String mime = item != null ? item.getMediaType() : URLConnection.guessContentTypeFromName(path);
            if (mime == null) {
                mime = "application/octet-stream";
            }
            byte[] data;
            try {
                data = IOUtils.toByteArray(in);
            } finally {
                in.close();
            }
            if (resolver != null && item != null) {
                byte[] resolved = resolver.resolve(data, mime, path, item, epubPackage);
                if (resolved != null) {
                    data = resolved;
                }
            }
            writer.setStatus(HttpStatus.OK);
            writer.setMimeType(mime);
            writer.setStream(new ByteArrayInputStream(data), data.length);
        } catch (IOException e) {
            Log.e("RequestHandler", "Cannot serve " + path, e);
            writer.setStatus(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /** One of the application's assets (the reader's scripts and pages), or null. */
    public InputStream openAsset(String path) {
        try {
            return context != null ? context.getAssets().open(path) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
