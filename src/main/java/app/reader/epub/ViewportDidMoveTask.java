/*
 * Records the finished "onViewportDidMove" event on the owner's snapshot counter, passing whether
 * the move was animated. The counter is read without a check, so it must be set.
 */
package app.reader.epub;

import com.ixrovel.android.reader.views.readium.SnapshotCounter;

public final class ViewportDidMoveTask implements Runnable {

	public final Epub3JavaBridge owner;
	public final boolean animated;

	public ViewportDidMoveTask(Epub3JavaBridge owner, boolean animated) {
		super();
		this.owner = owner;
		this.animated = animated;
	}

	@Override
	public final void run() {
		Epub3JavaBridge owner = this.owner;
		boolean animated = this.animated;
		owner.snapshotCounter.onEventFinished("onViewportDidMove", animated, SnapshotCounter.EventTriggered.NONE);
	}
}
