/*
 * A single shared long-click listener that does nothing and returns false. The long click is not
 * consumed, so the view's normal long-click handling goes on.
 */
package app.geometry;

import android.view.View;

import com.ixrovel.android.library.activities.EditCssActivity;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public static final NoOpLongClickListener instance = new NoOpLongClickListener();

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i2 = EditCssActivity.DEFAULT_MODE;
        return false;
    }
}
