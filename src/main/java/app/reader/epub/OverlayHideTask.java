/*
 * Runnable that hides the page mask of the reader view passed at construction, each time it runs.
 */
package app.reader.epub;

import app.ui.ViewUtils;

public final class OverlayHideTask implements Runnable {

	public final ReadiumReaderView webPage;

	public OverlayHideTask(ReadiumReaderView webPage) {
		super();
		this.webPage = webPage;
	}

	@Override
	public final void run() {
		ViewUtils.setGone(webPage.pageMask);
	}
}
