/*
 * Renders a book resource as an image overlay. It sends a GET for the href's path to the web
 * view's request handler, decodes the bytes written into the response as a bitmap, and wraps the
 * bitmap in a ReaderImageOverlay named after the book title and current page.
 */
package app.reader.epub3.abr;

import app.http.response.HeaderEntry;
import app.http.response.WebResourceResponseWriter;
import app.ui.BitmapUtils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.google.common.base.Charsets;
import com.google.common.collect.LinkedListMultimap;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.http.HttpStatus;

import java.util.HashMap;
import java.util.concurrent.Callable;
import org.apache.commons.io.FilenameUtils;

public final class PageBitmapLoader implements Callable {
    public final Epub3AbrPresenter owner;
    public final String href;

    public PageBitmapLoader(Epub3AbrPresenter owner, String href) {
        this.owner = owner;
        this.href = href;
    }

    @Override
    public Object call() {
        HeaderEntry headerEntry = new HeaderEntry(Uri.parse(href).getPath(), LinkedListMultimap.create(), "GET");
        // The writer wraps an empty 200 HTML response that the handler writes into; the bytes
        // decoded below come from it.
        WebResourceResponseWriter writer = new WebResourceResponseWriter(new HashMap<>(), new WebResourceResponse(Mimetypes.HTML.mimetype, Charsets.UTF_8.name(), HttpStatus.OK.value(), HttpStatus.OK.getReasonPhrase(), new HashMap<>(), null));
        owner.webViewHolder.requestHandler.handle(headerEntry, writer);
        Bitmap bitmap = BitmapUtils.decodeSafely(writer.response.getData());
        // For title "Book", page 12 and href ".../img.png", the name is "Book - p.12.png".
        String path = owner.bookInfos.getTitle() + " - p." + owner.pageController.currentPage + "." + FilenameUtils.getExtension(href);
        return new ReaderImageOverlay(owner, bitmap, path, href);
    }
}
