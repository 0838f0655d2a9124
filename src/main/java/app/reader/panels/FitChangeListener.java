package app.reader.panels;

import android.view.View;

import com.ixrovel.android.reader.views.FitPopup;

public final class FitChangeListener implements View.OnClickListener {
    public final FitPopup popup;
    public final FitPopup.Fit fit;
    public final ui.popup.Callback callback;

    public FitChangeListener(FitPopup popup, FitPopup.Fit fit, ui.popup.Callback callback) {
        this.popup = popup;
        this.fit = fit;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (popup.fit != fit) {
            popup.fit = fit;
            popup.refresh();
            callback.dismiss();
            popup.preferences.edit().putString("readerFit", popup.fit.name()).apply();
            popup.apply();
        }
    }
}
