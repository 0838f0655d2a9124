/*
 * Decides how a book's pages are laid out when get() runs, then returns an Observable of a single
 * true. A path ending in "epub" (in any case) gets reflowable layout with scrolling on. Any other
 * path is treated as fixed layout. For fixed layout, the scroll flag comes from display options
 * stored through the progress tracker, when they exist.
 */
package app.reader.panels;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class AnnotationLoader implements Supplier {

    public final BaseReaderView reader;
    public final BookInfos bookInfos;

    @Override
    public final Object get() {
        BaseReaderView readerView = reader;
        BookInfos bookInfos2 = bookInfos;
        // For example, "Book.EPUB" lowercases to end in "epub", so fixedLayout is false and
        // scrollMode true. "book.pdf" sets fixedLayout true.
        readerView.fixedLayout = !bookInfos2.getFilePath().toLowerCase().endsWith("epub");
        readerView.scrollMode = !readerView.fixedLayout;

        if (readerView.fixedLayout) {
            BookInfosRepository bookInfosRepository = readerView.services.getProgressTracker();
            ReaderSDK readerSdk = readerView.getReaderSdk();
            // The cast requires the progress tracker to be a BookSynchro, or it throws
            // ClassCastException.
            BookSynchro bookSynchro = (BookSynchro) bookInfosRepository;
            Annotation annotation = bookSynchro.loadDisplayOptions(bookInfos2, readerSdk);
            if (annotation != null && annotation.content != null) {
                // For PDFium the stored flag is overwritten on the loaded object, so scrolling
                // always ends up off.
                if (readerView.getReaderSdk() == ReaderSDK.PDFIUM) {
                    annotation.content.scrollable = false;
                }
                readerView.scrollMode = annotation.content.scrollable;
            }
        }
        // The value is constant and only signals that the layout flags are set.
        return Observable.just(Boolean.TRUE);
    }

    public AnnotationLoader(BaseReaderView reader, BookInfos bookInfos) {
        this.reader = reader;
        this.bookInfos = bookInfos;
    }
}
