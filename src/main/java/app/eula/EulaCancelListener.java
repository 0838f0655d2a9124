package app.eula;

import android.content.DialogInterface;

public final class EulaCancelListener implements DialogInterface.OnCancelListener {
    public final EulaController controller;

    public EulaCancelListener(final EulaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.activity.finish();
    }
}
