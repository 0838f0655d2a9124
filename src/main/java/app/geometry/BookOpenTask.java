/*
 * A Runnable that opens a given book from the single-book splash screen, or shows an error toast
 * when there is no book. With a non-null BookInfos it builds an OpenBookRequest with activity type
 * Other, passing a callback that finishes the splash screen. With null it shows unknown_error and
 * finishes at once.
 */
package app.geometry;

import android.widget.Toast;

import app.device.ids.BookOpener;
import app.library.request.OpenBookRequest;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public final class BookOpenTask implements Runnable {
    public final BookariSingleBookSplashScreen splashScreen;
    public final BookInfos bookInfos;

    public BookOpenTask(BookariSingleBookSplashScreen bookariSingleBookSplashScreen, BookInfos bookInfos) {
        this.splashScreen = bookariSingleBookSplashScreen;
        this.bookInfos = bookInfos;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BookariSingleBookSplashScreen bookariSingleBookSplashScreen = this.splashScreen;
        BookInfos bookInfos = this.bookInfos;
        Objects.requireNonNull(bookariSingleBookSplashScreen);
        if (bookInfos != null) {
            BookOpener.openBook(OpenBookRequest.createWithAction(bookariSingleBookSplashScreen, bookInfos, MnoActivityType.Other, null, () -> bookariSingleBookSplashScreen.finish(), true));
            // The return keeps the toast and the immediate finish for the null case only.
            return;
        }
        Toast.makeText(bookariSingleBookSplashScreen, R.string.unknown_error, 1).show();
        bookariSingleBookSplashScreen.finish();
    }
}
