/*
 * Closes a content render. The owner's snapshot counter, when set, records the finished
 * "onContentDidRender" event, and then the controller's render is finished with true whatever the
 * counter held.
 */
package app.reader.epub;

import com.ixrovel.android.reader.views.readium.SnapshotCounter;

public final class ContentDidRenderTask implements Runnable {

	public final Epub3JavaBridge owner;

	public ContentDidRenderTask(Epub3JavaBridge owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Epub3JavaBridge owner = this.owner;
		SnapshotCounter counter = owner.snapshotCounter;
		if (counter != null) {
			counter.onEventFinished("onContentDidRender", true, SnapshotCounter.EventTriggered.NONE);
		}
		owner.controller.finishRender(true);
	}
}
