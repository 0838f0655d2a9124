/*
 * Toggles the book info panel on each click by flipping the activity's entryLoaded flag and
 * animating the views to match.
 */
package app.opds.listeners;

import app.ui.ViewUtils;

import android.view.View;
import android.widget.ImageView;

import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;

public final class ToggleInfoPanelListener implements View.OnClickListener {
    public final OpdsBookInfosActivity activity;

    public ToggleInfoPanelListener(OpdsBookInfosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OpdsBookInfosActivity activity = this.activity;
        activity.entryLoaded = !activity.entryLoaded;
        // When the flag becomes true, the scroll view slides down by its full height, the mask
        // fades out and the header image fits whole; false reverses all three.
        this.activity.nestedScrollView.animate().translationY(activity.entryLoaded ? activity.nestedScrollView.getHeight() : 0F);
        this.activity.headerImageMask.animate().alpha(activity.entryLoaded ? 0F : 1F);
        this.activity.headerImage.setScaleType(activity.entryLoaded ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);

        // The download table shows only when the panel is up and purchase options exist.
        ViewUtils.setVisibleOrGone(this.activity.downloadContainerTable, !activity.entryLoaded && activity.hasPurchaseOptions);
    }
}
