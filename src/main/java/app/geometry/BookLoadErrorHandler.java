/*
 * Handles a failed book load. It gathers what LocalBookManager knows about the local file and the
 * book, reports the Throwable with that metadata, and then still calls openBook on the splash
 * screen with whatever bookInfos the manager holds. So the same opening call runs after a failure
 * as after a success.
 */
package app.geometry;

import app.bookinfos.util.BookInfosUtil;
import app.eula.LocalBookManager;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSingleBookSplashScreen;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.Objects;

public final class BookLoadErrorHandler implements Consumer {
    public final BookariSingleBookSplashScreen splashScreen;

    public BookLoadErrorHandler(BookariSingleBookSplashScreen bookariSingleBookSplashScreen) {
        this.splashScreen = bookariSingleBookSplashScreen;
    }

    @Override
    public final void accept(Object obj) {
        BookariSingleBookSplashScreen bookariSingleBookSplashScreen = this.splashScreen;
        Throwable th = (Throwable) obj;
        int i2 = BookariSingleBookSplashScreen.DEFAULT_MODE;
        Objects.requireNonNull(bookariSingleBookSplashScreen);
        LocalBookManager localBookManager = LocalBookManager.getInstance();
        BookInfos bookInfos = localBookManager.bookInfos;
        File file = localBookManager.localBookFile;
        // A null file is reported as size 0 and not existing. With no file, fileSize gets 0 and
        // fileExists gets false, instead of the file calls throwing.
        long length = file != null ? file.length() : 0L;
        boolean exists = file != null ? file.exists() : false;
        // ImmutableMap.Builder throws on a null value or a repeated key. Each of the four keys
        // here is distinct, and each value goes through toStringSafe first.
        BookInfosUtil.reportErrorWithMetadata(th, ImmutableMap.<String, String>builder().put("localBookPath", BookInfosUtil.toStringSafe(file)).put("fileSize", BookInfosUtil.toStringSafe(Long.valueOf(length))).put("fileExists", BookInfosUtil.toStringSafe(Boolean.valueOf(exists))).put("bookInfos", BookInfosUtil.toStringSafe(bookInfos)).build());
        bookariSingleBookSplashScreen.openBook(bookInfos);
    }
}
