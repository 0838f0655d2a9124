package app.callbacks;

import android.content.DialogInterface;

import app.eula.MathUtils;

import com.ixrovel.widgets.FontListPreference;

/** Closes the font list when it is cancelled, leaving the font as it was. */
public final class FontCancelListener implements DialogInterface.OnCancelListener {
    public final FontListPreference preference;

    public FontCancelListener(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MathUtils.DialogHelper.dismissDialog(this.preference.activity, dialogInterface);
    }
}
