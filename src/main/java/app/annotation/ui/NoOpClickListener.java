/*
 * Click listener whose onClick does nothing; the single INSTANCE can be shared wherever clicks
 * must be ignored.
 */
package app.annotation.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {}
}
