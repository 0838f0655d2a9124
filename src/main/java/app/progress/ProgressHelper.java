package app.progress;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.BookInfos;

/** Shows on an arc how far into its book a page lies. */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    /** The page index (0-based) as a percentage of the book's pages; 0 when the page count is unknown. */
    public static void bindArcProgress(int pageIndex, BookInfos book, ArcProgress arcProgress) {
        if (arcProgress == null) {
            return;
        }
        int pageCount = book != null ? book.pageCount : 0;
        int percent = pageCount > 0 ? Math.min(100, Math.round(100f * (pageIndex + 1) / pageCount)) : 0;
        arcProgress.setMax(100);
        arcProgress.setProgress(percent);
    }
}
