/*
 * Turns swipe, pinch and tap events reported by page JavaScript into tasks run on the UI thread.
 * Swipes go through navigate, which drops them when paging swipes are disabled and, for paginated
 * reflowable content under full rendering, also drops horizontal ones; the rest become a
 * GestureTask on the presenter's host. Pinches clear the presenter's page-moving flag and post a
 * PinchTask, while taps post a TapGestureTask to the activity unless touch is locked. The three
 * public fields are dereferenced without checks, so they must be set before any callback arrives.
 */
package app.reader.epub;

import app.reader.chrome.ReaderChromeController;
import app.reader.epub3.abr.GestureTask;
import app.reader.epub3.abr.PinchTask;
import app.reader.pagination.ReadiumReaderPresenter;
import app.reader.readium.DisableGestures;
import app.reader.readium.ReadiumBookReader;

import android.webkit.JavascriptInterface;

import com.ixrovel.android.GestureDirection;
import com.ixrovel.android.PinchDirection;
import com.ixrovel.android.reader.views.TouchDispatcher;

import org.readium.sdk.android.SpineItem;

public class ReadiumGestureBridge {
    public ReadiumReaderPresenter controller;

    public ReadiumReaderView bridgeHost;

    public DisableGestures pagingState;

    public final void navigate(GestureDirection direction) {
        if (pagingState.isSwipeDisabled()) {
            return;
        }

        ReadiumReaderPresenter presenter = controller;

        boolean shouldNavigate = true;

        boolean hasFullRendering = presenter.hasFullRenderingSupport();
        // Example: a LEFT swipe on a non-fixed-layout item that is not flow-scrolled, with host
        // swipes enabled, sets shouldNavigate false, while an UP swipe still passes because it is
        // vertical; fixed-layout or scrolled-flow items always navigate.
        if (hasFullRendering && !presenter.getBookReader3().isCurrentFixedLayout()) {
            ReadiumBookReader reader = presenter.getBookReader3();
            SpineItem item = reader.getCurrentSpineItem();
            boolean isFlowScrolled = item != null && item.isRenditionFlowScrolled(reader.epubPackage);
            if (!isFlowScrolled && !((ReadiumReaderView) presenter.readerHost).gesturesDisabled.isSwipeDisabled()
                    && !direction.isVertical()) {
                shouldNavigate = false;
            }
        }

        if (shouldNavigate) {
            presenter.readerHost.runOnUi(new GestureTask(presenter, direction));
        }
    }

    @JavascriptInterface
    public void onPinchIn() {
        ReadiumReaderPresenter presenter = controller;
        PinchDirection direction = PinchDirection.PINCH_IN;
        presenter.isPageMoving = false;
        presenter.readerHost.runOnUi(new PinchTask(presenter, direction));
    }

    @JavascriptInterface
    public void onPinchOut() {
        ReadiumReaderPresenter presenter = controller;
        PinchDirection direction = PinchDirection.PINCH_OUT;
        presenter.isPageMoving = false;
        presenter.readerHost.runOnUi(new PinchTask(presenter, direction));
    }

    @JavascriptInterface
    public void onSwipeDown() {
        navigate(GestureDirection.DOWN);
    }

    @JavascriptInterface
    public void onSwipeLeft() {
        navigate(GestureDirection.LEFT);
    }

    @JavascriptInterface
    public void onSwipeRight() {
        navigate(GestureDirection.RIGHT);
    }

    @JavascriptInterface
    public void onSwipeUp() {
        navigate(GestureDirection.UP);
    }

    @JavascriptInterface
    public void onTap(String result) {
        // Taps are ignored while the dispatcher is Locked or TtsLocked; otherwise the result
        // string goes to a TapGestureTask run on the activity's UI thread, because JavaScript
        // interface methods are invoked on a background thread.
        TouchDispatcher.State state = this.bridgeHost.touchDispatcher.state;
        boolean isLocked = state == TouchDispatcher.State.Locked || state == TouchDispatcher.State.TtsLocked;
        if (!isLocked) {
            TapGestureTask task = new TapGestureTask(this, result);
            ((ReaderChromeController) bridgeHost.host).activity.runOnUiThread(task);
        }
    }

    @JavascriptInterface
    public void onDoubleTap(String result) {
    }

}
