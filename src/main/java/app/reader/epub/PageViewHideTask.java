/*
 * Runnable that takes down the screenshot overlay of the page view it was built with when it runs.
 */
package app.reader.epub;

import app.ui.ViewUtils;

import com.ixrovel.android.reader.views.readium.ReadiumPageView;

public final class PageViewHideTask implements Runnable {

	public final ReadiumPageView pageView;

	public PageViewHideTask(ReadiumPageView pageView) {
		super();
		this.pageView = pageView;
	}

	@Override
	public final void run() {
		ReadiumPageView pageView = this.pageView;
		// The image is set to null before the view is hidden.
		ViewUtils.setImage(pageView.controller.screenshotView, null);
		ViewUtils.setGone(pageView.controller.screenshotView);
	}
}
