/*
 * Opens a content render. The snapshot counter, when set, records the started
 * "onContentWillRender" event. Then the controller begins rendering and has its render-complete
 * flag cleared, so the render counts as pending until ContentDidRenderTask finishes it.
 */
package app.reader.epub;

import com.ixrovel.android.reader.views.readium.SnapshotCounter;

public final class ContentWillRenderTask implements Runnable {

	public final Epub3JavaBridge owner;

	public ContentWillRenderTask(Epub3JavaBridge owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Epub3JavaBridge owner = this.owner;
		SnapshotCounter counter = owner.snapshotCounter;
		if (counter != null) {
			counter.onEventStarted("onContentWillRender", true, SnapshotCounter.EventTriggered.NONE);
		}
		owner.controller.beginRender();
		owner.controller.setRenderComplete(false);
	}
}
