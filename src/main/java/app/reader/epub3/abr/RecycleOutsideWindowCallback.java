/*
 * Stores a captured bitmap on its page model, then recycles the bitmaps of every page more than
 * two away from window.a_4. This keeps a band of up to five pages around it.
 */
package app.reader.epub3.abr;

import app.page.model.PageModel;

import android.graphics.Bitmap;

import com.ixrovel.android.reader.views.EpubWebView;

import org.readium.sdk.android.launcher.model.Page;

public final class RecycleOutsideWindowCallback implements EpubWebView.BitmapCallback {
    public final Epub3AbrPresenter owner;
    public final PageModel pageHolder;
    public final Page window;

    public RecycleOutsideWindowCallback(Epub3AbrPresenter owner, PageModel pageHolder, Page window) {
        this.owner = owner;
        this.pageHolder = pageHolder;
        this.window = window;
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap) {
        pageHolder.bitmap = bitmap;
        // The band is clipped at both ends: with a_4 = 0 and b = 10 it is 0..2, so pages 3 to 9
        // are recycled.
        int from = Math.max(window.a_4 - 2, 0);
        int to = Math.min(window.a_4 + 2, window.b - 1);
        for (int i = 0; i < window.b; i++) {
            PageModel page = owner.loadPageModel(i);
            if (i < from || i > to) {
                owner.pageView.recycle(page.bitmap);
            }
        }
    }
}
