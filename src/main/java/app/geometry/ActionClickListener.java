package app.geometry;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final i.a.a.g_2 dialog;
    public final Runnable action;

    public ActionClickListener(i.a.a.g_2 dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.a();
        if (action != null) {
            action.run();
        }
    }
}
