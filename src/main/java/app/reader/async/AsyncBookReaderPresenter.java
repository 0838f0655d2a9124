package app.reader.async;

import app.model2.PageTile;
import app.reader.callbacks.BookOpenCommand;
import app.reader.controller.AbstractBookPresenter;
import app.reader.navigation.ReaderGestureListener;
import app.reader.panels.ReaderActivityInterface;
import app.reader.render.TouchInfo;
import app.sync.api.SyncServiceProvider;

import android.graphics.Bitmap;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.library.services.readerengines.ReaderSDK;

public class AsyncBookReaderPresenter extends AbstractBookPresenter {
    public AsyncBookReaderPresenter(SyncServiceProvider serviceProvider, ReaderActivityInterface readerHost,
                                    BookOpenCommand bookOpenCommand, ReaderPreferenceManager preferences, ReaderSDK readerSdk) {
        super(serviceProvider, readerHost, bookOpenCommand, preferences, readerSdk);
    }

    @Override
    public void gotoPage(int pageIndex) {
    }

    @Override
    public void gotoPosition(String position, boolean animated) {
    }

    @Override
    public void openExternalLink(String href, boolean reloadPages) {
    }

    @Override
    public void openLink(TouchInfo touchInfo, String href) {
    }

    @Override
    public ReaderGestureListener createGestureListener() {
        return null;
    }

    @Override
    public Bitmap createPageBitmap(PageTile pageTile) {
        return null;
    }

    @Override
    public void applyLocationToAnnotation(Annotation annotation) {
    }
}
