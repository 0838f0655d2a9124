/*
 * Loads a book cover in the background behind a wait dialog. run builds an untitled please-wait
 * dialog, posts a task to show it on the main thread, then subscribes to a deferred CoverLoader
 * for the book. Success goes to CoverBitmapConsumer and errors to CoverLoadErrorHandler; both get
 * the same dialog and views, so either path can close the dialog and redraw the cover. The chain
 * is bound to the activity until destroy.
 */
package app.annotation.ui;


import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.eula.MathUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

public final class CoverLoader2 implements Runnable {
    public final BookInfosPresenter host;
    public final BookInfos bookInfos;
    public final ImageView coverView;
    public final TextView titleView;

    public CoverLoader2(BookInfosPresenter bookInfosPresenter, BookInfos bookInfos, ImageView imageView, TextView textView) {
        this.host = bookInfosPresenter;
        this.bookInfos = bookInfos;
        this.coverView = imageView;
        this.titleView = textView;
    }

    @Override
    public final void run() {
        BookInfosPresenter host = this.host;
        BookInfos bookInfos = this.bookInfos;
        ImageView coverView = this.coverView;
        TextView titleView = this.titleView;
        MaterialDialog.Builder builder = MathUtils.DialogHelper.newDialogBuilder(host.activity, null, host.activity.getString(R.string.please_wait), true, true);
        MaterialDialog dialog = builder.build();
        // the progress dialog is shown on the main thread while the cover loads in the background
        AndroidSchedulers.mainThread().scheduleDirect(new DismissDialogTask(host, dialog));
        CoverLoader callable = new CoverLoader(host, bookInfos);
        // Deferral makes CoverLoader run only on subscription, which subscribeOn moves to an io
        // thread; observeOn returns the result to the main thread so the handlers can touch views.
        new ObservableDefer<>(callable).compose(host.activity.bindUntilDestroy()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CoverBitmapConsumer(host, dialog, bookInfos, coverView, titleView),
                new CoverLoadErrorHandler(host, dialog, bookInfos, coverView, titleView), Functions.EMPTY_ACTION);
    }
}
