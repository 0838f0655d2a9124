/*
 * Runs the reader on the ReaderSDK engine and wires its views together. createPageView picks a
 * page view: a curl view or a zoomable view, each inflated from a stub on first use. It then hands
 * that view to the touch dispatcher, the selection editor and the note presenter. Embedded video
 * follows a chain of calls. onViewsReady builds the EmbeddedVideoPlayer. onRegionSelected places
 * and opens a video over the page region it is given. onLinkTapped and onConfigurationChanged
 * route taps to that video or stop it. The code expects onViewsReady to have run before those
 * three methods.
 */
package app.reader.panels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.model.ReaderAction;
import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.zoomable.ZoomablePageView;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import fi.harism.curl.CurlView;

import io.reactivex.rxjava3.internal.functions.Functions;

import app.eula.MathUtils;
import app.files.AndroidContext;
import app.reader.callbacks.EmbeddedVideoPlayer;
import app.reader.callbacks.VideoFileOpener;
import app.reader.chrome.ReaderChromeBase;
import app.reader.chrome.ReaderChromeContract;
import app.reader.chrome.ReaderChromeController;
import app.reader.render.TouchInfo;
import app.sync.api.SyncServiceProvider;
import app.ui.ViewUtils;
import timber.log.Timber;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ReaderSdkPresenter extends BaseReaderView implements ReaderView.PageRectFactory {
    public final ReaderSDK readerSdk;

    public ReaderSdkPresenter(ReaderSDK readerSdk, Context context, SharedPreferences sharedPreferences, ReaderPreferenceManager readerPreferenceManager, SyncServiceProvider syncServiceProvider, AndroidContext androidContext, ReaderChromeContract readerChromeContract, Intent intent) {
        super(context, sharedPreferences, readerPreferenceManager, syncServiceProvider, androidContext, readerChromeContract, intent);
        this.readerSdk = readerSdk;
    }

    @Override
    public boolean onLinkTapped(TouchInfo touchInfo) {
        // Taps are only intercepted while a video is playing. Otherwise the tap falls through with
        // false.
        if (this.touchInterceptor.playing) {
            EmbeddedVideoPlayer embeddedVideoPlayer = this.touchInterceptor;
            int touchX = touchInfo.pageX;
            int touchY = touchInfo.pageY;
            Rect rect = new Rect();
            int[] location = new int[2];
            embeddedVideoPlayer.placeholderView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // The rectangle is the placeholder's on-screen bounds, taken from getLocationOnScreen
            // plus the view's current size.
            rect.set(left, top, location[0] + embeddedVideoPlayer.placeholderView.getWidth(), location[1] + embeddedVideoPlayer.placeholderView.getHeight());
            // A tap inside the video toggles its controls and consumes the event.
            if (rect.contains(touchX, touchY)) {
                this.touchInterceptor.toggleControls();
                return true;
            }
            // A tap elsewhere stops the video but still returns false, so normal link handling
            // goes on.
            this.touchInterceptor.stopVideo();
        }
        return false;
    }

    @Override
    public void onRegionSelected(String path, PRectangle rectangle) {
        Timber.Tree logger = Timber.asTree();
        logger.d("pageView.getMargins().left: " + this.pageNavigator.getMargins().left, new Object[0]);
        logger.d("pageView.getMargins().top: " + this.pageNavigator.getMargins().top, new Object[0]);
        // Works on a copy so the caller's rectangle stays unchanged. Adding the page margins
        // shifts the region into container coordinates. For example, x=40 with a left margin of 16
        // gives leftMargin 56.
        PRectangle box = new PRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        box.x += this.pageNavigator.getMargins().left;
        box.y += this.pageNavigator.getMargins().top;
        EmbeddedVideoPlayer embeddedVideoPlayer = this.touchInterceptor;
        embeddedVideoPlayer.readerView = this.pageNavigator;
        // The video controls are inflated lazily, only for the first region. The listeners and the
        // progress dialog are created only then.
        if (embeddedVideoPlayer.controlsView == null) {
            embeddedVideoPlayer.controlsView = embeddedVideoPlayer.videoStub.inflate();
            embeddedVideoPlayer.controlsView.setVisibility(0);
            embeddedVideoPlayer.placeholderView = embeddedVideoPlayer.controlsView.findViewById(R.id.video_container);
            embeddedVideoPlayer.videoView = (VideoView) embeddedVideoPlayer.controlsView.findViewById(R.id.videoView);
            embeddedVideoPlayer.videoView.setOnErrorListener(embeddedVideoPlayer);
            embeddedVideoPlayer.videoView.setOnPreparedListener(embeddedVideoPlayer);
            embeddedVideoPlayer.dialog = MathUtils.DialogHelper.showProgressDialog((app.device.ids.DialogHost) embeddedVideoPlayer.activity, null, "Loading...", true, false);
        }
        // Moves and resizes the placeholder to the region's box through its FrameLayout margins
        // and size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) embeddedVideoPlayer.placeholderView.getLayoutParams();
        layoutParams.leftMargin = box.x;
        layoutParams.topMargin = box.y;
        layoutParams.width = box.width;
        layoutParams.height = box.height;
        Log.i("EmbeddedVideoPlayer", "### BOX received: " + box);
        ViewUtils.resetViewPos(embeddedVideoPlayer.videoView);
        embeddedVideoPlayer.placeholderView.setLayoutParams(layoutParams);
        ViewUtils.setVisible(embeddedVideoPlayer.videoView);
        ViewUtils.setVisible(embeddedVideoPlayer.controlsView);
        // Opens the file on the io scheduler and delivers results on the main thread, tied to the
        // activity lifecycle. Emitted items are ignored. On error the failure is logged and the
        // loading dialog is dismissed, if there is one.
        new ObservableDefer<>(new VideoFileOpener(embeddedVideoPlayer, path)).compose(embeddedVideoPlayer.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), throwable -> {
            Timber.e((Throwable) throwable, "Unable to open embedded video");
            if (embeddedVideoPlayer.dialog != null) {
                embeddedVideoPlayer.dialog.dismiss();
            }
        }, Functions.EMPTY_ACTION);
    }

    @Override
    public ReaderAction getDefaultTapAction() {
        return ReaderAction.SHOW_MENU;
    }

    @Override
    public int getToolbarMenuId() {
        return R.menu.toolbar_bookreader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bookreader;
    }

    @Override
    public boolean usesReaderSdk() {
        return true;
    }

    @Override
    public void showWebPage() {
        this.webPageController.displayWebPage();
        disableHighlightPanel();
        // The highlight panel is disabled while the web page shows, and the book's display view is
        // recorded as WEB.
        this.bookPresenter.getBookReader().displayOptions.view = DisplayView.WEB;
    }

    @Override
    public boolean hasPermanentToolbar() {
        // Fixed-layout books get no permanent toolbar. Reflowable books keep one.
        return !this.fixedLayout;
    }

    @Override
    public ReaderSDK getReaderSdk() {
        return this.readerSdk;
    }

    @Override
    public void onViewsReady() {
        // The player wraps the video ViewStub and the host activity. The video methods in this
        // class dereference it, so this must run first.
        this.touchInterceptor = new EmbeddedVideoPlayer((ViewStub) findView(R.id.viewstub_video_view), ((ReaderChromeBase) this.host).activity);
    }

    @Override
    public void setUpPanels() {
        super.setUpPanels();
        new HighlightPanel(this, findView(R.id.panel), this.bookPresenter.highlightPresenter); // the highlight mode's colours and page turns
    }

    @Override
    public boolean canNavigate(int i) {
        // Valid targets run from 0 to pageCount-1. For example, at index 3 of 5 pages, i=2 gives
        // 5, which returns false, and i=-3 gives 0, which returns true.
        int target = this.pageNavigator.getPageIndex() + i;
        return target >= 0 && target < this.pageNavigator.getPageCount();
    }

    /**
     * Posts to the UI thread, so this can be called from any thread.
     */
    public void showPanel() {
        ((ReaderChromeController) this.host).activity.runOnUiThread(new ShowPanelRunnable(this));
    }

    /**
     * Posts to the UI thread, the same as showPanel.
     */
    public void hidePanel() {
        ((ReaderChromeController) this.host).activity.runOnUiThread(new HidePanelRunnable(this));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // After a configuration change, an open annotations panel has its space weights
        // recomputed.
        if (this.annotationsPanel.isOpen()) {
            adjustPanelWeight(R.id.annotations_empty_space, R.id.annotations_parent);
        }
        // A playing video is stopped because its placeholder box was placed for the old geometry.
        if (this.touchInterceptor.playing) {
            this.touchInterceptor.stopVideo();
        }
    }

    @Override
    public void createPageView(boolean curlMode) {
        ReaderView readerView;
        if (curlMode) {
            View curlStub = findView(R.id.curl_stub);
            // findView returns the stub on the first call and the view that replaced it later.
            // Inflating an already-used stub that has no parent would throw, so both cases are
            // handled.
            CurlView curlView = curlStub instanceof ViewStub ? (CurlView) ((ViewStub) curlStub).inflate() : (CurlView) curlStub;
            // The curl view gets the screen width and height from getScreenSize, and the selection
            // editor through its constructor, not through setPageView.
            CurlPageView curlPageView = new CurlPageView(curlView, (ImageView) findView(R.id.curl_screenshot), this.selectionEditor, getAnnotationRenderer(), this.touchDispatcher, MathUtils.DialogHelper.getScreenSize(((ReaderChromeBase) this.host).activity).x, MathUtils.DialogHelper.getScreenSize(((ReaderChromeBase) this.host).activity).y, this, this.preferences);
            readerView = curlPageView;
            curlPageView.setLockView(findView(R.id.lock));
        } else {
            View zoomableView = findView(R.id.zoomable_page_view);
            // The same stub-or-view handling as the curl branch, for the zoomable page view.
            ZoomablePageView zoomablePageView = zoomableView instanceof ViewStub ? (ZoomablePageView) ((ViewStub) zoomableView).inflate() : (ZoomablePageView) zoomableView;
            readerView = zoomablePageView;
            zoomablePageView.setTouchDispatcher(this.touchDispatcher);
            zoomablePageView.setAnnotationRenderer(getAnnotationRenderer());
            zoomablePageView.setPageTurnListener(this);
            zoomablePageView.setLockView(findView(R.id.lock));
            // Only the zoomable view serves as the selection editor's page view and
            // magnifying-glass drawer. The bitmap portion provider is cleared.
            this.selectionEditor.setPageView(readerView);
            this.selectionEditor.setMagnifierBitmapPortionProvider(null);
            this.selectionEditor.setMagnifyingGlassDrawer(zoomablePageView);
            this.fitPopup.listener = zoomablePageView;
        }
        // The chosen view becomes the page navigator. The lines after this re-point the note
        // presenter, the selection editor and the touch dispatcher at it.
        this.pageNavigator = readerView;
        readerView.setEmptySpace(this.emptySpace);
        AnnotationActivityView annotationActivityView = this.notePresenter;
        ReaderView pageView = this.pageNavigator;
        annotationActivityView.bitmapProvider = pageView;
        this.selectionEditor.setLayoutProvider(pageView.getLayoutProvider());
        // Hard page mode is on for the zoomable view and off for curl.
        this.touchDispatcher.setHardPageMode(!curlMode);
        this.touchDispatcher.setPageView(this.pageNavigator);
        // The toolbar menu is refreshed after the page view changes.
        updateMenuVisibility(((ReaderChromeController) this.host).getToolbar());
    }

    @Override
    public ReaderAction mapReaderAction(ReaderAction readerAction) {
        // Actions pass through unchanged.
        return readerAction;
    }
}
