/*
 * Runnable that, when run, passes the target LocationHistory to that history's own listener
 * through onReload.
 */
package app.library.request;

public final class ReloadRunnable implements Runnable {
	public final LocationHistory target;

	public ReloadRunnable(LocationHistory target) {
		this.target = target;
	}

	public final void run() {
		this.target.listener.onReload(this.target);
	}
}
