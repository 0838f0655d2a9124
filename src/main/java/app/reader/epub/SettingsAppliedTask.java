/*
 * Records the finished "onSettingsApplied" event, triggered by user settings, on the owner's
 * snapshot counter. The counter is read without a check, so it must be set.
 */
package app.reader.epub;

import com.ixrovel.android.reader.views.readium.SnapshotCounter;

public final class SettingsAppliedTask implements Runnable {

	public final Epub3JavaBridge owner;

	public SettingsAppliedTask(Epub3JavaBridge owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.snapshotCounter.onEventFinished("onSettingsApplied", true, SnapshotCounter.EventTriggered.SETTINGS_SET_BY_USER);
	}
}
