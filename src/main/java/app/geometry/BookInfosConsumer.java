/*
 * Receives a BookInfos value from an RxJava stream and hands it to the splash screen's openBook.
 * BookLoadErrorHandler calls the same openBook after a failure.
 */
package app.geometry;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

import io.reactivex.rxjava3.functions.Consumer;

public final class BookInfosConsumer implements Consumer {
    public final BookariSingleBookSplashScreen splashScreen;

    public BookInfosConsumer(BookariSingleBookSplashScreen bookariSingleBookSplashScreen) {
        this.splashScreen = bookariSingleBookSplashScreen;
    }

    @Override
    public final void accept(Object obj) {
        BookariSingleBookSplashScreen bookariSingleBookSplashScreen = this.splashScreen;
        BookInfos bookInfos = (BookInfos) obj;
        int i2 = BookariSingleBookSplashScreen.DEFAULT_MODE;
        // The cast above throws ClassCastException if the stream emits anything other than a
        // BookInfos.
        bookariSingleBookSplashScreen.openBook(bookInfos);
    }
}
