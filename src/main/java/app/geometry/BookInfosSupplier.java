/*
 * Supplies an Observable of the book loaded by the shared LocalBookManager singleton. get asks the
 * manager to open its single book, then wraps the manager's bookInfos field with
 * ResultHolder.toObservable. The splash screen reference is only checked for null; the manager
 * does the work.
 */
package app.geometry;

import app.eula.LocalBookManager;
import app.files.ResultHolder;

import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

import io.reactivex.rxjava3.functions.Supplier;

import java.util.Objects;

public final class BookInfosSupplier implements Supplier {
    public final BookariSingleBookSplashScreen splashScreen;

    public BookInfosSupplier(BookariSingleBookSplashScreen bookariSingleBookSplashScreen) {
        this.splashScreen = bookariSingleBookSplashScreen;
    }

    @Override
    public final Object get() {
        BookariSingleBookSplashScreen bookariSingleBookSplashScreen = this.splashScreen;
        int i2 = BookariSingleBookSplashScreen.DEFAULT_MODE;
        Objects.requireNonNull(bookariSingleBookSplashScreen);
        LocalBookManager localBookManager = LocalBookManager.getInstance();
        // This must come first, because the returned value is read from the manager's bookInfos
        // field afterwards.
        localBookManager.openSingleBook();
        return ResultHolder.toObservable(localBookManager.bookInfos);
    }
}
