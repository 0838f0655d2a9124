package app.geometry;

import app.ads.AdHelper;
import app.cache.synchro.GenericDocumentService;
import app.device.ids.BookOpener;
import app.library.request.OpenBookRequest;
import app.ui.ViewUtils;

import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Objects;

public final class SplashScreenSetupTask implements Runnable {
    public final BookariSplashScreen splashScreen;

    public SplashScreenSetupTask(BookariSplashScreen bookariSplashScreen) {
        this.splashScreen = bookariSplashScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BookariSplashScreen bookariSplashScreen = this.splashScreen;
        int i2 = BookariSplashScreen.DEFAULT_MODE;
        Objects.requireNonNull(bookariSplashScreen);
        AdHelper.isAdFree();
        TextView textView = (TextView) bookariSplashScreen.findViewById(R.id.opt_label);
        Objects.requireNonNull(bookariSplashScreen.application.component.store);
        bookariSplashScreen.application.isComponentReady();
        ViewUtils.setVisibleOrGone(textView, true);
        textView.setText(R.string.free_version);
        // Without a "query" extra, no book is opened and only the OEM key check below runs.
        if (bookariSplashScreen.getIntent().getStringExtra("query") != null) {
            String stringExtra = bookariSplashScreen.getIntent().getStringExtra("query");
            if (stringExtra.startsWith("book://")) {
                BookInfos bookInfos = (BookInfos) ((GenericDocumentService) bookariSplashScreen.application.getProgressTracker()).getDocument(Integer.parseInt(stringExtra.replace("book://", "")));
                BookOpener.openBook(OpenBookRequest.create(bookariSplashScreen, bookInfos, MnoActivityType.Other));
                // finish() does not return early, so the OEM key check below still runs after the
                // book is opened.
                bookariSplashScreen.finish();
            }
        }
        if (bookariSplashScreen.application.checkOemKey()) {
            bookariSplashScreen.runAfterApplicationInitialized(new SplashInitTask(bookariSplashScreen));
        }
    }
}
