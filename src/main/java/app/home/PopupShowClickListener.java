/*
 * When clicked, shows the activity's popup for addManuallyView, and does nothing while that view
 * is still null.
 */
package app.home;

import android.view.View;

import com.ixrovel.android.home.HomeActivity;

public final class PopupShowClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public PopupShowClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        if (homeActivity.addManuallyView != null) {
            homeActivity.popup.show(homeActivity.addManuallyView);
        }
    }
}
