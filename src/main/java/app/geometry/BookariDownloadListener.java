/*
 * Handles WebView download requests by working out a file name, settling the MIME type and
 * extension, and starting a book download job with progress on the activity. The name comes from
 * the Content-Disposition filename parameter, or else from the URL's last path segment, and both
 * pass through fileNameOnly, which strips any directory part. When the server gives a MIME type,
 * its extension is appended if missing. Otherwise the type is guessed from the name. A request
 * with no usable name or no known type is dropped without notice.
 */
package app.geometry;

import android.net.Uri;
import android.webkit.DownloadListener;

import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.explorer.BookDownloadJob;
import app.mime.MimeInfo;
import app.mime.MimeTypes;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeaderValueParser;

public class BookariDownloadListener implements DownloadListener {

    public final MnoActivity activity;
    public final BookariApplication app;
    /**
     * -1 means no existing book is targeted and the download options are left as they are.
     */
    public final int connections;

    public BookariDownloadListener(MnoActivity activity, BookariApplication app, int connections) {
        this.activity = activity;
        this.app = app;
        this.connections = connections;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // parse filename
        String filenameFromContentDisposition = null;
        if (contentDisposition != null) {
            final HeaderElement header = BasicHeaderValueParser.parseHeaderElement(contentDisposition, null);
            final NameValuePair filenameHeader = header.getParameterByName("filename");
            if (filenameHeader != null) {
                //noinspection ConstantConditions
                filenameFromContentDisposition = fileNameOnly(filenameHeader.getValue());
            }
        }
        String filename = filenameFromContentDisposition;

        // Fall back to the last segment of the URL
        if (filename == null) {
            filename = fileNameOnly(Uri.parse(url).getLastPathSegment());
            if (filename == null) {
                // No usable name at all, for example a URL with no path, abandons the download.
                return;
            }
        }

        if (mimetype != null) {
            final MimeInfo mimeInfo = MimeTypes.get(mimetype);
            // Try to add extension from mimetype
            if (mimeInfo != null) {
                final String extension = mimeInfo.resolveTitle();
                // The suffix check keeps the extension from being added twice, so a name already
                // ending in the resolved extension is kept as is.
                if (!filename.endsWith(extension)) {
                    filename = filename + extension;
                }
            }
        } else {
            // mimetype detection from the filename
            mimetype = app.bookInfosLoader.formatRegistry.findTypeName(filename);
        }

        // Still null here means neither the server nor the format registry knows the type, so
        // nothing is downloaded.
        if (mimetype != null) {
            final BookRequest req = BookRequest.fromUrl(url, mimetype);
            req.filename = filename;
            req.contentLength = (int) contentLength;

            final DownloadBookTask task = new BookDownloadJob(app, req);
            if (connections != -1) {
                task.options.errorCode = connections; // id of the book to update (read as documentId on import)
            }
            task.startDownloadWithProgress(activity);
        }
    }

    private static String fileNameOnly(String name) {
        if (name == null) {
            return null;
        }
        // Cuts after the last '/' or '\'. With neither present, max is -1 and +1 gives 0, keeping
        // the whole string. Example: 'a/b\c.pdf' gives 'c.pdf'.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // Empty, '.' and '..' are rejected so the name can't denote a directory or its parent.
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }
}
