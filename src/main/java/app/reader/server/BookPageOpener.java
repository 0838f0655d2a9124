/*
 * Opens a book with a Readium-based reader and serves the chosen package from a local HTTP server
 * that a ReaderView loads. open() must succeed before showFirstPage(), because it sets both the
 * package and the server that showFirstPage reads. Either constructor only stores the book info; a
 * null book info makes open() return false with nothing started.
 */
package app.reader.server;

import app.cache.synchro.GenericDocumentService;
import app.drm.info.BookariCapture;
import app.http.response.RequestHandler;
import app.http.server.LocalHttpServer;
import app.reader.readium.ReadiumBookReader;
import app.reader.webview.view.ReaderView;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.ixrovel.android.library.BookariApplication;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.readium.sdk.android.Package;
import org.readium.sdk.android.SpineItem;

public class BookPageOpener {
    public final BookariApplication app;
    public BookInfos bookInfos;
    public Package currentPackage;
    public ReadiumBookReader reader;
    public LocalHttpServer server;
    public final ReaderView view;

    public BookPageOpener(BookariApplication bookariApplication, ReaderView readerView, int i) {
        this.app = bookariApplication;
        this.view = readerView;
        // Looks up the book by its id through the progress tracker, cast to
        // GenericDocumentService; the result can be null, which open() rejects.
        this.bookInfos = (BookInfos) ((GenericDocumentService) bookariApplication.getProgressTracker()).getDocument(Integer.valueOf(i));
    }

    public BookPageOpener(BookariApplication bookariApplication, ReaderView readerView, BookInfos bookInfos2) {
        this.app = bookariApplication;
        this.view = readerView;
        this.bookInfos = bookInfos2;
    }

    public boolean open() {
        if (this.bookInfos == null) {
            return false;
        }
        ReadiumBookReader readiumBookReader = new ReadiumBookReader();
        this.reader = readiumBookReader;
        Package selected = null;
        // Any open mode other than COMPLETE leaves no package selected, so no server is started
        // and open() returns false.
        if (readiumBookReader.openBook(this.bookInfos) == BookReader.OpenMode.COMPLETE) {
            List packages = this.reader.container.getPackages();
            if (packages.size() != 1) {
                BookariCapture bookariCapture = this.bookInfos.capture;
                if (bookariCapture != null) {
                    // Several renditions: use the one recorded for the web view
                    String str = (String) bookariCapture.views.get(DisplayView.WEB.name);
                    Iterator it = packages.iterator();
                    while (it.hasNext()) {
                        Package pkg = (Package) it.next();
                        if (StringUtils.equals(pkg.getPath(), str)) {
                            selected = pkg;
                            break;
                        }
                    }
                } else {
                    selected = (Package) packages.get(0);
                }
            } else {
                selected = (Package) packages.get(0);
            }
        }
        this.currentPackage = selected;
        if (this.currentPackage != null) {
            this.server = new LocalHttpServer("127.0.0.1", 8080, new RequestHandler(this.app, this.currentPackage, true, PassThroughFilter.instance, null, this.bookInfos, ((GenericDocumentService) this.app.getProgressTracker()).storedFileManager));
            this.server.connect();
        }
        if (this.currentPackage != null) {
            return true;
        }
        return false;
    }

    public void showFirstPage() {
        Package pkg = this.currentPackage;
        if (pkg != null) {
            List spineItems = pkg.getSpineItems();
            if (!spineItems.isEmpty()) {
                SpineItem spineItem = (SpineItem) spineItems.get(0);
                LocalHttpServer localHttpServer = this.server;
                // The URL is built from the server's port and the first spine item's href, so it
                // points at the package the server is serving.
                this.view.displayPage("http://127.0.0.1:" + localHttpServer.port + "/" + spineItem.getHref());
                return;
            }
        }
        // With no package or an empty spine, the view is closed instead of showing a page.
        this.view.finish();
    }
}
