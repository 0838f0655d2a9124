/*
 * Adapts a Runnable to a view click listener, running it on every click and doing nothing when the
 * runnable is null.
 */
package app.ui;

import android.view.View;

public final class RunnableClickListener3 implements View.OnClickListener {
    public final Runnable action;

    public RunnableClickListener3(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.action;
        if (runnable != null) {
            runnable.run();
        }
    }
}
