/*
 * When the Boolean stream emits, clears Glide's in-memory image cache, turns fullscreen off and
 * redraws the activity.
 */
package app.geometry;

import com.bumptech.glide.Glide;

import com.ixrovel.android.library.activities.MnoActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class MnoActivityConsumer implements Consumer<Boolean> {
    public final MnoActivity activity;

    public MnoActivityConsumer(MnoActivity mnoActivity) {
        this.activity = mnoActivity;
    }

    @Override
    public final void accept(Boolean bool) {
        MnoActivity mnoActivity = this.activity;
        boolean booleanValue = bool.booleanValue();
        boolean z = MnoActivity.creating;
        // The memory cache is cleared before the redraw, so refreshDisplay does not reuse images
        // already held in memory.
        Glide.get(mnoActivity.application).clearMemory();
        mnoActivity.application.delegate.setFullscreen(false);
        mnoActivity.refreshDisplay();
    }
}
