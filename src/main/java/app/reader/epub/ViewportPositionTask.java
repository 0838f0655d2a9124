/*
 * Forwards a viewport change to the owner's controller through updateViewport. The animated flag
 * and the integer position are fixed at construction, so the controller gets them as they were
 * when the task was made.
 */
package app.reader.epub;

public final class ViewportPositionTask implements Runnable {

	public final Epub3JavaBridge owner;
	public final boolean animated;
	public final int position;

	public ViewportPositionTask(Epub3JavaBridge owner, boolean animated, int position) {
		super();
		this.owner = owner;
		this.animated = animated;
		this.position = position;
	}

	@Override
	public final void run() {
		Epub3JavaBridge owner = this.owner;
		boolean animated = this.animated;
		int position = this.position;
		owner.controller.updateViewport(animated, position);
	}
}
