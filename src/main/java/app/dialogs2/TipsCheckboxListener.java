package app.dialogs2;

import app.util.StringBuilders;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Button listener of the tips dialog: stores the "don't show tips" checkbox and shows the next tip on a positive click.
 */
public final class TipsCheckboxListener implements DialogInterface.OnClickListener {

    public final TipsManager owner;

    public final CheckBox checkBox;

    public TipsCheckboxListener(TipsManager tipsManager, CheckBox checkBox) {
        this.owner = tipsManager;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TipsManager tipsManager = this.owner;
        StringBuilders.putBoolean(tipsManager.prefs, "prefTipsShow", !this.checkBox.isChecked());
        if (i == -1) {
            tipsManager.showNextTip(null);
        }
    }

}
