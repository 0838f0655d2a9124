package app.home;

import app.cache.synchro.GenericDocumentService;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeGalleryMode;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The home gallery of the books opened last, most recent first. */
public class HomeRecentlyReadBooksFragment extends HomeBookFragment {
    public static final int MAX_ITEMS = 20;

    @Override
    public int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.ThumbnailGridViewBigColumnWidth) * 3 / 2;
    }

    @Override
    public boolean isGridMode() {
        return false;
    }

    @Override
    public HomeGalleryMode getGalleryMode() {
        return HomeGalleryMode.RECENTLY_READ_BOOKS;
    }

    @Override
    public List<BookInfos> getItems() {
        List<BookInfos> books = new ArrayList<>();
        for (BookInfos book : ((GenericDocumentService<BookInfos>) this.repository).getAllDocuments()) {
            Date opened = book.getLastOpenedDate();
            if (opened != null && opened.getTime() > 0) {
                books.add(book);
            }
        }
        Collections.sort(books, (b1, b2) -> b2.getLastOpenedDate().compareTo(b1.getLastOpenedDate()));
        return books.size() > MAX_ITEMS ? new ArrayList<>(books.subList(0, MAX_ITEMS)) : books;
    }
}
