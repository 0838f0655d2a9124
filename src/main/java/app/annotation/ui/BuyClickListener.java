/*
 * Click handler that opens the full-version purchase page, built by BuyUrlBuilder with the
 * APP_INFOS_BUY origin and the user email from the presenter's settings.
 */
package app.annotation.ui;

import app.eula.MathUtils.DialogHelper;
import app.store.url.BuyUrlBuilder;

import android.view.View;

import com.ixrovel.bookari.store.PurchaseOrigin;

public final class BuyClickListener implements View.OnClickListener {
    public final BookInfosPresenter presenter;

    public BuyClickListener(BookInfosPresenter bookInfosPresenter) {
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void onClick(View view) {
        BookInfosPresenter bookInfosPresenter = this.presenter;
        // The email is read from the subscription at click time, not when the listener is created.
        DialogHelper.openUrl(BuyUrlBuilder.buildBuyFullVersionUrl(PurchaseOrigin.APP_INFOS_BUY,
                bookInfosPresenter.settings.getSubscription().getUserEmail()), view.getContext());
    }
}
