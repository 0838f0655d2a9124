package app.reader.panels;

import android.graphics.Rect;
import android.view.View;

import app.reader.controller.AbstractBookPresenter;
import app.reader.render.TouchInfo;
import app.page.model.PageModel;
import app.model2.PageTile;

import com.ixrovel.android.reader.views.EmptySpaceView;
import com.ixrovel.android.reader.views.SelectionEditorView;
import com.ixrovel.android.reader.views.TouchDispatcher;

public interface ReaderView extends TouchDispatcher.TouchHandler, AnnotationActivityView.BitmapProvider {

    public interface Callback {
    }

    /** The reader presenter that the curl page view gets its page rectangles from. */
    public interface PageRectFactory {
    }

    void addPageModel(PageModel pageModel);

    long getAnimationDuration();

    int getColumnCount();

    int getCurrentIndex();

    TouchInfo getPageItem(int i, int i2);

    int getPageCount();

    int getPageIndex();

    PageTile getPageTile();

    boolean handleCornerTouch(int i, int i2);

    void hidePopup();

    void invalidatePages(boolean z);

    void invalidatePagesAndSetIndexTo(boolean z, int i);

    boolean isDoublePage();

    boolean isPageReady(int i);

    void markCacheAsDirty();

    void onFinish();

    void onNightModeChanged();

    void onPause();

    void onResume();

    void onSizeChanged();

    void setBackgroundColor(int i);

    void setEmptySpace(EmptySpaceView emptySpaceView);

    void showPopup();

    void gotoPreviousPage();

    void gotoNextPage();

    void switchToBitmap(boolean z);

    Rect getMargins();

    void setLockView(View view);

    SelectionEditorView.LayoutProvider getLayoutProvider();

    void setPresenter(AbstractBookPresenter abstractBookPresenter);
}
