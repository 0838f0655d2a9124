package com.seldero.urms.android.api;

/**
 * A callback called while the book is downloaded.
 */
public interface IRegisterBookProgressCallback {
	/**
	 * Callback called to report partial progress.
	 * @param task
	 * @param transferredBytes
	 * @param totalBytes
	 */
	public void onDownloadProgress(RegisterBookTask task, int transferredBytes, int totalBytes);
}
