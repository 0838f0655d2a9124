package app.bookinfo;

import android.util.Log;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.utils.ListCursor;

import java.util.List;

public class BookInfosCursor extends ListCursor<BookInfos> {
    public BookInfosCursor(List<BookInfos> list) {
        super(list);
        Log.i("BookInfosCursor", "Created with " + getCount() + " entries");
    }
}
