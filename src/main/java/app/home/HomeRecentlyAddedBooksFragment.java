package app.home;

import app.cache.synchro.GenericDocumentService;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeGalleryMode;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The home gallery of the books added last, most recent first. */
public class HomeRecentlyAddedBooksFragment extends HomeBookFragment {
    public static final int MAX_ITEMS = 20;

    @Override
    public int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.ThumbnailGridViewMediumColumnWidth) * 3 / 2;
    }

    @Override
    public boolean isGridMode() {
        return true;
    }

    @Override
    public HomeGalleryMode getGalleryMode() {
        return HomeGalleryMode.RECENTLY_ADDED_BOOKS;
    }

    @Override
    public List<BookInfos> getItems() {
        List<BookInfos> books = new ArrayList<>(((GenericDocumentService<BookInfos>) this.repository).getAllDocuments());
        Collections.sort(books, (b1, b2) -> {
            Date d1 = b1.getAddedDate();
            Date d2 = b2.getAddedDate();
            return d1 == null ? (d2 == null ? 0 : 1) : d2 == null ? -1 : d2.compareTo(d1);
        });
        return books.size() > MAX_ITEMS ? new ArrayList<>(books.subList(0, MAX_ITEMS)) : books;
    }
}
