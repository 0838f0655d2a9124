/*
 * Handles a successfully loaded cover on the main-thread side of the load started by CoverLoader2:
 * it clears the host image manager's memory, dismisses the wait dialog and redraws the cover into
 * the given image and title views.
 */
package app.annotation.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;

import app.eula.MathUtils;
import io.reactivex.rxjava3.functions.Consumer;

public final class CoverBitmapConsumer implements Consumer {
    public final BookInfosPresenter host;
    public final Dialog dialog;
    public final BookInfos bookInfos;
    public final ImageView coverView;
    public final TextView titleView;

    public CoverBitmapConsumer(BookInfosPresenter bookInfosPresenter, Dialog dialog, BookInfos bookInfos, ImageView imageView, TextView textView) {
        this.host = bookInfosPresenter;
        this.dialog = dialog;
        this.bookInfos = bookInfos;
        this.coverView = imageView;
        this.titleView = textView;
    }

    @Override
    public final void accept(Object obj) {
        BookInfosPresenter host = this.host;
        Dialog dialog = this.dialog;
        BookInfos bookInfos = this.bookInfos;
        ImageView coverView = this.coverView;
        TextView titleView = this.titleView;
        Bitmap bitmap = (Bitmap) obj;
        host.imageManager.clearMemory();
        // Dismisses the same dialog that CoverLoader2 built and showed for this load before the
        // views are redrawn, so the wait indicator does not stay over the refreshed cover.
        MathUtils.dismissDialog(host.activity, dialog);
        host.loadCover(bookInfos, coverView, titleView);
    }
}
