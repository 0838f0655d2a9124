package app.callbacks;

import android.content.DialogInterface;

import com.ixrovel.widgets.FontListPreference;

/** The font list's choice: keeps the clicked font until the dialog's OK button applies it. */
public final class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    public final FontListPreference preference;

    public SingleChoiceClickListener(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.preference.selectedIndex = which;
    }
}
