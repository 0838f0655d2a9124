/*
 * Shows or hides an account-creation view according to the vendor picked in a spinner, and opens a
 * fixed external web page when that view is clicked.
 */
package app.drm.activation;

import app.eula.MathUtils.DialogHelper;
import app.prefs.listeners.DrmVendorSpinnerAdapter;
import app.ui.ViewUtils;

import android.view.View;
import io.reactivex.rxjava3.functions.Consumer;

public class AccountCreationController implements Consumer, View.OnClickListener {

    public View accountCreationView;
    public final DrmVendorSpinnerAdapter vendorAdapter;

    public AccountCreationController(DrmVendorSpinnerAdapter drmVendorSpinnerAdapter) {
        this.vendorAdapter = drmVendorSpinnerAdapter;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        // The value is a spinner position: -1 means no selection and hides the view, while any
        // other index asks the adapter's item whether the view should show.
        Integer num = (Integer) obj;
        if (num.intValue() == -1) {
            ViewUtils.setGone(this.accountCreationView);
        } else {
            ViewUtils.setVisibleOrGone(this.accountCreationView, this.vendorAdapter.getItem(num.intValue()).shouldDisplayAccountCreation());
        }
    }

    @Override
    public void onClick(View view) {
        DialogHelper.openUrl("https://www.adobe.com/products/digital-editions/ebookcreateid.html", view.getContext());
    }

    /**
     * Call this before accept runs, since accept reads this field; it also registers this
     * controller as the view's click handler.
     */
    public void setAccountCreation(View view) {
        this.accountCreationView = view;
        ViewUtils.observeClicks(view, this);
    }
}
