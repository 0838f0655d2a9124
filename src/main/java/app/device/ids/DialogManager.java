/*
 * Tracks a host's dialogs in two insertion-ordered sets. hideShownDialogs copies the visible
 * dialogs into the hidden set, dismissHiddenDialogs dismisses them, and destroy releases both sets
 * and drops the host.
 */
package app.device.ids;

import android.app.Dialog;

import app.eula.MathUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DialogManager {
    public DialogHost host;
    public final Set<Dialog> shownDialogs = new LinkedHashSet<>();
    public final Set<Dialog> hiddenDialogs = new LinkedHashSet<>();

    public DialogManager(final DialogHost host) {
        this.host = host;
    }

    public final void dismissHiddenDialogs() {
        // Loops over a copy, so changes to hiddenDialogs during dismissal cannot break the
        // iteration.
        for (Dialog dialog : new ArrayList<>(hiddenDialogs)) {
            MathUtils.DialogHelper.dismissDialog(host, dialog, false);
        }
        hiddenDialogs.clear();
    }

    public void destroy() {
        List<Dialog> destroyables = new ArrayList<>(shownDialogs);
        destroyables.addAll(hiddenDialogs);

        for (Dialog dialog : destroyables) {
            MathUtils.DialogHelper.releaseDialog(host, dialog);
        }
        shownDialogs.clear();
        hiddenDialogs.clear();
        host = null;
    }

    public void hideShownDialogs() {
        for (Dialog dialog : new ArrayList<>(shownDialogs)) {
            // Visibility is read before hide(), so only dialogs that were showing are recorded for
            // later dismissal.
            boolean visible = dialog.isShowing();
            dialog.hide();
            if (visible) {
                hiddenDialogs.add(dialog);
            }
        }
    }
}
