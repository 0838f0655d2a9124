/*
 * A click listener that closes the SlidingMenuActivity's sliding menu by calling toggleSlidingMenu
 * with false, whichever view was clicked.
 */
package app.geometry;

import android.view.View;

import com.ixrovel.android.library.activities.SlidingMenuActivity;

public final class SlidingMenuCloseListener implements View.OnClickListener {
    public final SlidingMenuActivity activity;

    public SlidingMenuCloseListener(SlidingMenuActivity slidingMenuActivity) {
        this.activity = slidingMenuActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.toggleSlidingMenu(false);
    }
}
