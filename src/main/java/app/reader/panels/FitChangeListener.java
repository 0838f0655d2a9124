/*
 * Click handler for one fit choice in the fit popup. Picking a different fit updates the button,
 * closes the popup, saves the enum name under "readerFit" and then applies the fit.
 */
package app.reader.panels;

import android.view.View;

import com.ixrovel.android.reader.views.FitPopup;

public final class FitChangeListener implements View.OnClickListener {
    public final FitPopup popup;
    public final FitPopup.Fit fit;
    public final ui.widget.popup.Popup callback;

    public FitChangeListener(FitPopup popup, FitPopup.Fit fit, ui.widget.popup.Popup callback) {
        this.popup = popup;
        this.fit = fit;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Picking the fit already in use does nothing, and the popup is not even closed.
        if (popup.currentFit != fit) {
            popup.currentFit = fit;
            popup.updateButton();
            callback.dismiss();
            popup.preferences.edit().putString("readerFit", popup.currentFit.name()).apply();
            popup.applyFit();
        }
    }
}
