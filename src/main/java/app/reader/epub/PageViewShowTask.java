/*
 * Runnable that makes the page view's screenshot view visible when run.
 */
package app.reader.epub;

import app.ui.ViewUtils;

import com.ixrovel.android.reader.views.readium.ReadiumPageView;

public final class PageViewShowTask implements Runnable {

	public final ReadiumPageView pageView;

	public PageViewShowTask(ReadiumPageView pageView) {
		super();
		this.pageView = pageView;
	}

	@Override
	public final void run() {
		// Only visibility changes here; no image is set on the view.
		ViewUtils.setVisible(pageView.controller.screenshotView);
	}
}
