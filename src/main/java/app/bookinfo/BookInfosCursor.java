package app.bookinfo;

import android.app.SearchManager;
import android.provider.BaseColumns;
import android.util.Log;

import app.metadata.model.MetadataItem;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.utils.ListCursor;

import java.util.List;

/** The books as search suggestions: title, authors, and the book:// link that opens the book (the search's "query",
 * which the splash screen reads: see SplashScreenSetupTask). */
public class BookInfosCursor extends ListCursor<BookInfos> {
    /** The scheme of the suggestions' data: book://{id} opens that book (see BookOpenCommand). */
    public static final String SCHEME_BOOK = "book://";
    public static final String[] COLUMNS = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_QUERY};

    public BookInfosCursor(List<BookInfos> list) {
        super(list);
        Log.i("BookInfosCursor", "Created with " + getCount() + " entries");
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String getColumnValue(BookInfos book, int column) {
        switch (column) {
            case 0:
                return String.valueOf(book.id);
            case 1:
                return book.title != null ? book.title : book.fileTitle;
            case 2:
                StringBuilder authors = new StringBuilder();
                for (MetadataItem author : book.getAuthors()) {
                    if (authors.length() > 0) {
                        authors.append(", ");
                    }
                    authors.append(author.name);
                }
                return authors.toString();
            case 3:
                return SCHEME_BOOK + book.id;
            default:
                return null;
        }
    }
}
