/*
 * Ties an LCP plugin context to an activity's lifetime. It registers itself with the activity for
 * release; on release it drops the activity and unregisters from the plugin.
 */
package app.drm.lcp;

import app.ui.Releasable;

import com.ixrovel.android.library.activities.MnoActivity;

public class LcpContext implements Releasable {
	public final LcpDrmPlugin lcpDrm;
	public final Runnable onRelease;
	public MnoActivity activity;

	public LcpContext(final LcpDrmPlugin lcpDrm, final MnoActivity mnoActivity, Runnable onRelease) {
		this.lcpDrm = lcpDrm;
		this.activity = mnoActivity;
		this.onRelease = onRelease;
		// With a null activity, no release listener is registered.
		if (mnoActivity != null) {
			mnoActivity.registerReleaseContextListener(this);
		}
	}

	/**
	 * Runs the optional callback only; it does not release the context.
	 */
	public void runOnRelease() {
		if (onRelease != null) onRelease.run();
	}

	@Override
	public final void release() {
		// Clearing the activity makes later UI requests, such as a decrypt prompt, be logged
		// instead of shown.
		activity = null;
		lcpDrm.unregisterLcpContext(this);
	}
}
