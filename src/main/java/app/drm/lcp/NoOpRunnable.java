/*
 * Runnable whose run does nothing; NO_OP is a shared instance.
 */
package app.drm.lcp;

public final class NoOpRunnable implements Runnable {
	public static final NoOpRunnable NO_OP = new NoOpRunnable();

	@Override
	public final void run() {
		// Do nothing
	}
}
