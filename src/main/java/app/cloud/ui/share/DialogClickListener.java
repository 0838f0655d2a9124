/*
 * Handles the recommendation dialog's buttons: positive submits the web view's current URL with
 * the search text, negative dismisses the dialog.
 */
package app.cloud.ui.share;

import android.content.DialogInterface;

import app.eula.MathUtils;

import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final RecommendPopup presenter;

    public DialogClickListener(RecommendPopup recommendPopup) {
        this.presenter = recommendPopup;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        RecommendPopup recommendPopup = this.presenter;
        Objects.requireNonNull(recommendPopup);
        // Buttons other than positive (-1) and negative (-2), such as neutral, fall through to the
        // early return and do nothing.
        if (i2 != -2) {
            if (i2 == -1) {
                String url = recommendPopup.webView.getUrl();
                // Nothing is submitted until the web view has a URL and the search field exists,
                // since SubmitUrlRunnable reads both.
                if (url == null || recommendPopup.searchField == null) {
                    return;
                }
                SubmitUrlRunnable submitUrlRunnable = new SubmitUrlRunnable(recommendPopup, url);
                SharePopup sharePopup = recommendPopup.owner;
                if (sharePopup == null || recommendPopup.members == null) {
                    // With no owner or no members, the submit runs inside the deferred supplier on
                    // subscribe, and RunAfterConsumer then calls the popup's completion callback.
                    new ObservableDefer<>(new RunnableSupplier(submitUrlRunnable)).compose(recommendPopup.activity.getScheduler()).observeOn(Schedulers.io()).subscribe(new RunAfterConsumer(recommendPopup), Functions.emptyConsumer(), Functions.EMPTY_ACTION);
                    return;
                } else {
                    sharePopup.shareToMembers(recommendPopup.members, submitUrlRunnable, true);
                    return;
                }
            }
            return;
        }
        SharePopup sharePopup2 = recommendPopup.owner;
        if (sharePopup2 != null) {
            // Dismisses the owner's dialog when there is an owner, otherwise the dialog interface
            // that fired the click.
            MathUtils.DialogHelper.dismissQuietly(sharePopup2.activity, sharePopup2.dialog, false);
        } else {
            MathUtils.DialogHelper.dismissSafely(recommendPopup.activity, dialogInterface);
        }
    }
}
