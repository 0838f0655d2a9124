/*
 * Runs a Runnable when a text field's editor action is the search action, and reports the event as
 * handled only in that case. Any other action, or a null runnable, is left unhandled so the
 * default editor behaviour still applies.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class RunnableEditorListener implements TextView.OnEditorActionListener {
    public final Runnable action;

    public RunnableEditorListener(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled;
        // 3 is the IME "search" action
        if (actionId != 3 || this.action == null) {
            handled = false;
        } else {
            this.action.run();
            handled = true;
        }
        return handled;
    }
}
