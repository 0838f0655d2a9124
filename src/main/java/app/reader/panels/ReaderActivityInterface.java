package app.reader.panels;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import app.library.request.LocationHistory;
import app.reader.callbacks.PrefsChangeTracker;
import app.reader.open.CloudError;
import app.reader.chrome.ReaderChromeContract;
import app.reader.controller.AbstractBookPresenter;
import app.reader.callbacks.BookOpenCommand;
import app.page.model.PageModel;
import app.model2.PageTile;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.reader.views.TouchDispatcher;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.List;

public interface ReaderActivityInterface {
    void addPageModel(PageModel pageModel);

    void closeBook(Annotation annotation);

    void onCreate();

    void onResume();

    void onSizeChanged();

    void onStart();

    void openUrl(String str);

    void resetReader();

    boolean onKeyUp(int i, KeyEvent keyEvent);

    boolean onKeyDown(int i, KeyEvent keyEvent);

    void onDestroy();

    void setNavigationHandler(app.reader.restart.ReaderRestarter navigationHandler);

    boolean doAction(ReaderAction readerAction);

    void toggleNightMode();

    int getSelectionMode();

    void setPagingEnabled(boolean z);

    void setBackgroundColor(int i);

    void setOrientation(int i);

    void dismissOverlay();

    void onPageSwiped(int i, int i2, Runnable runnable);

    void invalidatePages(boolean z);

    void invalidatePagesAndSetIndexTo(boolean z, int i);

    void hidePopup();

    void showPopup();

    void gotoNextPage();

    void gotoPreviousPage();

    int getPageCount();

    int getPageIndex();

    void markCacheAsDirty();

    int getColumnCount();

    PageTile getPageTile();

    boolean isPageReady(int i);

    TouchDispatcher getTouchDispatcher();

    ReaderSDK getReaderSdk();

    void onNightModeChanged();

    void onActivityResult(int i, int i2, Intent intent);

    boolean onClick(int i, View view);

    boolean isExternalFile();

    boolean isInitialized();

    void handleDrmBook(BookInfos bookInfos);

    void updateToolbarColors();

    void onScaleChanged(float f, int i);

    void copyToClipboard(String str);

    void onBookOpened(BookInfos bookInfos, BookReader bookReader);

    void onClose();

    void onBookReady();

    int getPagesInView();

    void onRegionSelected(String str, PRectangle pRectangle);

    void openBook(BookOpenCommand bookOpenCommand);

    void shareAnnotation(Annotation annotation);

    void runOnUi(Runnable runnable);

    void showUnsupportedNoteDialog(Annotation annotation, ReaderSDK readerSDK);

    void showAnnotationPopup(Annotation annotation);

    void postDelayed(Runnable runnable, long j);

    void onPause();

    void onConfigurationChanged(Configuration configuration);

    boolean isActivityFinishing();

    boolean isScrollMode();

    void updatePageButtons(LocationHistory locationHistory);

    MenuInflater getMenuInflater();

    boolean prepareMenu(Menu menu);

    boolean isLoading();

    ReaderView getReaderView();

    void setDrawerMargin(int i);

    void runWithFlag(boolean z);

    PrefsChangeTracker getPageOverlay();

    void startActivityForResult(Intent intent, int i);

    void showFileNotFoundDialog(int i);

    void showConnectionToast();

    AbstractBookPresenter getBookPresenter();

    void setBookPresenter(AbstractBookPresenter abstractBookPresenter);

    void setCloseCallback(Runnable runnable);

    void openImageOverlay(String str);

    void startBookActivity();

    int getDefaultToolbarState();

    boolean dismissPanelsIfNotTablet();

    void showSlidingDrawer();

    void hideSlidingDrawer();

    void closeMenus();

    void showReflowCrop(Runnable runnable);

    void dismissTtsCrop();

    View.OnClickListener getClickListener();

    void lockTouch();

    void unlockTouch();

    void checkTtsData(Runnable runnable);

    void lockTouchForTts();

    void hidePagePopup();

    void showPagePopup();

    void syncCloud();

    void showErrorDialog(RmsdkErrorType rmsdkErrorType);

    void refreshAnnotationsPanel();

    void showEditAnnotationDialog(Annotation annotation);

    void showBookErrorDialog(String str, RmsdkErrorType rmsdkErrorType, List<String> list);

    void showCloudError(CloudError cloudError);

    void showDrmError(RmsdkErrorType rmsdkErrorType, BookInfos bookInfos);

    void showErrorDialogWithLogin(RmsdkErrorType rmsdkErrorType, BookInfos bookInfos);

    void showErrorDetailsDialog(RmsdkErrorType rmsdkErrorType, List<String> list);

    ReaderChromeContract getHost();

    boolean isDoublePage();

    void onReaderStateChanged();

    void showPopupForBook(BookInfos bookInfos);

    void refreshBookView();

    void onReaderReady();

    boolean usesReadium();

    int getMenuResId();

    boolean handleAction(int id, View view);

    boolean onMenuItem(int id, View view);

    boolean populateOptionsMenu(Menu menu);

    int getPageWidth();

    /** Shows the book's current page as a web page (the WEB display view). */
    void showWebPage();

    /** True while the reader screen is up (not finishing). */
    boolean isActive();

    void onStop();

    /** Opens the book of a new intent in this reader. */
    void reload(BookOpenCommand bookOpenCommand);

    void refreshLayout();

    /** Runs a task on the UI thread after what is queued there (the player's tasks show and speak). */
    void enqueue(Runnable task);

    void lookUp(com.hw.cookie.ebookreader.model.Highlight highlight);

    void clearSelection();

    void clearSpeechHighlight();

    void hideTtsPlayer();

    void notifyTextCopied(String text);

    void onBookLoaded();

    void hideProgress();

    void onNoteCreationStarted();

    void onOpenFailed();

    int getScrollOffset();

    void ensureCurrentPageFromAsync();

    boolean supportsPinchZoom();

    boolean supportsSelection();

    /** The page view starts moving its pages (a scroll, a fling): the reader's overlay gives way, as on a page turn. */
    default void onPageMoving() {
        dismissOverlay();
    }

    /** The page view's pages stopped moving; the presenter has already been told the page shown. */
    default void onPageMoved() {
    }

    /** Runs on the UI thread (the activity's runOnUiThread). */
    default void runOnUiThread(Runnable runnable) {
        runOnUi(runnable);
    }

    /** Queues on the UI thread's handler. */
    default void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    /** Opens a text that names a link (a URL): as openUrl. */
    default void openText(String text) {
        openUrl(text);
    }

    default void postOnUi(Runnable runnable) {
        runOnUi(runnable);
    }

    /** The reader's chrome (toolbar, drawer, overlays). */
    default ReaderChromeContract getChrome() {
        return getHost();
    }

    /** Redraws the book's pages. */
    default void refresh() {
        refreshBookView();
    }

    /** The reader has been initialized on the reader thread (set up on the UI thread before): its state shown there. */
    default void onInitialized() {
        runOnUi(this::onReaderStateChanged);
    }

    /** The opening of the book is over (opened, failed or cancelled). */
    default void onOpenFinished() {
        onBookReady();
    }
}
