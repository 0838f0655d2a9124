/*
 * WebView subclass that draws its whole scaled content into pooled bitmaps, loads URLs on the UI
 * thread, and wraps text-selection action modes. While a mode is open the contextual action bar
 * height is set to 0, and it is restored when the mode ends. While a selection popup is showing,
 * key presses are consumed. setActivity must be called before load or any action mode, and
 * setPresenter before key handling applies.
 */
package com.ixrovel.android.reader.views;

import app.reader.render.BitmapPool;
import app.ui.AndroidUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.R;

import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

public class EpubWebView extends SafeStdWebView {

    public final BitmapPool bitmapPool = new BitmapPool();
    public FragmentActivity activity;
    public HighlightPresenter presenter;
    public ActionModeWrapper actionCallback;

    public void setPresenter(HighlightPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Captures synchronously; any exception is logged and the callback is then not called.
     */
    public void captureImage(BitmapCallback bitmapCallback) {
        if (bitmapCallback == null) {
            return;
        }
        try {
            long startTime = System.currentTimeMillis();
            final float scale = getScale();
            // Height covers the full content, not just the visible part: content height 1000 at
            // scale 1.5 gives 1500.
            final int scaledHeight = (int) (getContentHeight() * scale + 0.5);
            final Bitmap bitmap = bitmapPool.obtain(getWidth(), scaledHeight, Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            long endTime = System.currentTimeMillis();
            String s = "=== captureImage(), getBitmap[" + bitmap + "]: " + (endTime - startTime) + "ms";
            // The bitmap comes from bitmapPool, so callers should hand it back through recycle
            // when done.
            bitmapCallback.onBitmapCaptured(bitmap);
        } catch (Exception e) {
            Log.e("EpubWebView", "captureImage: " + e.getMessage(), e);
        }
    }

    public void captureImageAsync(final BitmapCallback bitmapCallback) {
        // Runs on the caller's thread, so the callback has run before this returns.
        captureImage(bitmapCallback);
    }

    public void resetScale() {
        setScaleX(1f);
        setScaleY(1f);
    }

    public void recycle(Bitmap image) {
        bitmapPool.release(image);
    }

    public EpubWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(CharSequence url) {
        // Needs activity set, since it dereferences activity to post the load to the UI thread.
        activity.runOnUiThread(() -> EpubWebView.super.loadUrl(url.toString()));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Stored so onDestroyActionMode can find this wrapper and its delegate later.
        actionCallback = new ActionModeWrapper(callback);
        return super.startActionMode(actionCallback);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public interface BitmapCallback {
        void onBitmapCaptured(Bitmap bitmap);
    }

    public final class ActionModeWrapper implements ActionMode.Callback {

        public ActionMode mode;
        public final ActionMode.Callback delegate;

        public ActionModeWrapper(ActionMode.Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            mode = actionMode;
            // Only the destroy callback is forwarded to the delegate; create, prepare and item
            // clicks are handled here alone.
            AndroidUtils.changeContextualActionBarHeight(activity, 0);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Reads and clears the outer field first, so a repeated destroy call finds null and
            // does nothing.
            ActionModeWrapper wrapper = actionCallback;
            if (wrapper != null) {
                actionCallback = null;
                wrapper.delegate.onDestroyActionMode(wrapper.mode);
                if (wrapper.mode != null) {
                    wrapper.mode.finish();
                }
                FragmentActivity activity = wrapper.getOuter().activity;
                // Uses a height cached per activity identity, else resolves the theme's
                // actionBarSize, else a fixed fallback.
                Integer actionBarHeight = AndroidUtils.actionBarHeights.get(System.identityHashCode(activity));
                if (actionBarHeight == null) {
                    TypedValue tv = new TypedValue();
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(
                            activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true) ? tv.data : 48,
                            activity.getResources().getDisplayMetrics());
                }
                AndroidUtils.changeContextualActionBarHeight(activity, actionBarHeight);
            }
        }

        private EpubWebView getOuter() {
            return EpubWebView.this;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (presenter != null) {
            HighlightPresenter.SelectionListener editor = presenter.selectionEditor;
            // Any key is swallowed while the popup shows; the editor must be a SelectionEditorView
            // or the cast throws.
            if (editor != null && ((SelectionEditorView) editor).isPopupShowing()) {
                presenter.getSelectionState();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
