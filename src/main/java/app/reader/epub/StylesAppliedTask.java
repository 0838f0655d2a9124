/*
 * Records the finished "onStylesApplied" event, triggered by a user style change, on the owner's
 * snapshot counter. The counter is read without a check, so it must be set.
 */
package app.reader.epub;

import com.ixrovel.android.reader.views.readium.SnapshotCounter;

public final class StylesAppliedTask implements Runnable {

	public final Epub3JavaBridge owner;

	public StylesAppliedTask(Epub3JavaBridge owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.snapshotCounter.onEventFinished("onStylesApplied", true, SnapshotCounter.EventTriggered.STYLES_CHANGED_BY_USER);
	}
}
