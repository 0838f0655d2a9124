/*
 * Receives a bitmap captured from the reader's web view and stores it through the shared
 * CoverStore as the cover of the holder's book.
 */
package app.ui;

import android.graphics.Bitmap;

import app.cover.CoverStore;

import com.ixrovel.android.reader.views.EpubWebView;

import java.util.Objects;

public final class CoverCaptureCallback implements EpubWebView.BitmapCallback {
    public final ReaderHolder holder;

    @Override
    public final void onBitmapCaptured(Bitmap bitmap) {
        ReaderHolder holder = this.holder;
        // Throws a NullPointerException at capture time if the callback was built with a null
        // holder.
        Objects.requireNonNull(holder);
        CoverStore.instance.saveCover(holder.bookInfos, bitmap);
    }

    public CoverCaptureCallback(ReaderHolder holder) {
        this.holder = holder;
    }
}
