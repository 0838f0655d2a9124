/*
 * Records the start of a viewport move, as "onViewportWillMove" with its animated flag, on the
 * owner's snapshot counter. ViewportDidMoveTask records the finish. The counter must be set, as it
 * is read unchecked.
 */
package app.reader.epub;

import com.ixrovel.android.reader.views.readium.SnapshotCounter;

public final class ViewportWillMoveTask implements Runnable {

	public final Epub3JavaBridge owner;
	public final boolean animated;

	public ViewportWillMoveTask(Epub3JavaBridge owner, boolean animated) {
		super();
		this.owner = owner;
		this.animated = animated;
	}

	@Override
	public final void run() {
		Epub3JavaBridge owner = this.owner;
		boolean animated = this.animated;
		owner.snapshotCounter.onEventStarted("onViewportWillMove", animated, SnapshotCounter.EventTriggered.NONE);
	}
}
