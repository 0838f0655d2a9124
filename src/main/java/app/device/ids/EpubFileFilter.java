package app.device.ids;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.io.FilenameFilter;
import org.apache.commons.lang3.StringUtils;

/**
 * Accepts the book's EPUB files: names starting with its uuid followed by a dash.
 */
public final class EpubFileFilter implements FilenameFilter {
    public final BookInfos book;

    public EpubFileFilter(BookInfos book) {
        this.book = book;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean acceptedBooks = StringUtils.startsWith(filename, book.uuid + "-");
        acceptedBooks = acceptedBooks && StringUtils.endsWith(filename, "." + Mimetypes.EPUB.extension);
        return acceptedBooks;
    }
}
