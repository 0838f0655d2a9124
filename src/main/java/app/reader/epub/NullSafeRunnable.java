/*
 * Wraps another Runnable and runs it only when it is non-null, so a null task can be handed on
 * without throwing.
 */
package app.reader.epub;

import app.files.AppConfig;

public final class NullSafeRunnable implements Runnable {

	public final Runnable runnable;

	public NullSafeRunnable(Runnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		Runnable runnable = this.runnable;
		int flags = AppConfig.mode;
		if (runnable != null) {
			runnable.run();
		}
	}
}
