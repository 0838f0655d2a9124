package app.eula;

import app.util.StringBuilders;

import android.content.DialogInterface;

public final class AcceptClickListener implements DialogInterface.OnClickListener {
    public final EulaController controller;

    public AcceptClickListener(final EulaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (controller.prefs != null) {
            StringBuilders.putBoolean(controller.prefs, "eula.accepted", true);
        }
        controller.activity.gotoNext();
    }
}
