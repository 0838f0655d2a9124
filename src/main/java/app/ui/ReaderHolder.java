package app.ui;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.reader.views.EpubWebView;

/**
 * The open book and the web view that shows it: what a cover capture needs (see WebViewCoverRunnable).
 */
public final class ReaderHolder {
    public final BookInfos bookInfos;
    public final EpubWebView webView;

    public ReaderHolder(BookInfos bookInfos, EpubWebView webView) {
        this.bookInfos = bookInfos;
        this.webView = webView;
    }
}
