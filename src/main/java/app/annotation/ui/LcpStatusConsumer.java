/*
 * Reacts to an emitted LcpDrmState on a book-info screen. It shows the deactivate text only when
 * the activations report that the device limit is reached, and attaches a
 * ShowSettingsClickListener to it.
 */
package app.annotation.ui;

import app.drm.lcp.LcpDrmState;
import app.ui.ViewUtils;

import android.widget.TextView;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.drm.lcp.status.request.model.LcpActivations;

import io.reactivex.rxjava3.functions.Consumer;

public final class LcpStatusConsumer implements Consumer {
    public final BookInfosView screen;
    public final MnoActivity activity;

    @Override
    public final void accept(Object obj) {
        BookInfosView screen = this.screen;
        MnoActivity activity = this.activity;
        LcpDrmState status = (LcpDrmState) obj;
        TextView textView = screen.deactivate;
        LcpActivations activations = status.activations;
        // Starts true and is cleared when activations is null or under the limit, so a missing
        // activations object hides the view.
        boolean deviceLimitReached = true;
        if (activations == null || !activations.hasReachDeviceLimit()) {
            deviceLimitReached = false;
        }
        ViewUtils.setVisibleOrGone(textView, deviceLimitReached);
        ViewUtils.observeClicks(screen.deactivate, new ShowSettingsClickListener(screen, activity));
    }

    public LcpStatusConsumer(BookInfosView bookInfosView, MnoActivity activity) {
        this.screen = bookInfosView;
        this.activity = activity;
    }
}
