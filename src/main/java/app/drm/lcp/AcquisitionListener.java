/*
 * Receives the callbacks of an LCP acquisition. Progress goes to an optional listener as a
 * download percentage. A hash of the target file is computed once the download finishes. The
 * single-count latch is released on either cancel or end, so a waiting thread can block on it and
 * then read ended to tell success from cancellation, and read hash for the file.
 */
package app.drm.lcp;

import app.drm.listener.ProgressListener;

import common.AnnotationFactory;

import com.google.common.util.concurrent.AtomicDouble;
import com.hw.cookie.drm.DrmFulfillmentProgress;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.readium.sdk.lcp.Acquisition;

import logging.core.AppLogger;

public class AcquisitionListener implements Acquisition.Listener {

	public final File file;
	public final CountDownLatch latch;
	public final AtomicDouble progress;
	public final AtomicBoolean ended;
	public String hash;
	public final ProgressListener callback;

	public AcquisitionListener(ProgressListener callback, File file) {
		this.file = file;
		latch = new CountDownLatch(1);
		progress = new AtomicDouble();
		ended = new AtomicBoolean();
		this.callback = callback;
	}

	@Override
	public void onAcquisitionCanceled() {
		AppLogger.logger.log("onAcquisitionCanceled");
		// The latch is released without setting ended, so a waiter sees this acquisition as
		// canceled.
		latch.countDown();
	}

	@Override
	public void onAcquisitionDownloaded() {
		AppLogger.logger.log("onAcquisitionDownloaded");
		hash = AnnotationFactory.computeHash(file);
	}

	@Override
	public void onAcquisitionEnded() {
		AppLogger.logger.log("onAcquisitionEnded");
		// Setting ended before counting down means a thread woken by the latch already sees true.
		ended.set(true);
		latch.countDown();
	}

	@Override
	public void onAcquisitionProgressed(float ratio) {
		// only report steps of at least 1%, or completion
		if (ratio - progress.floatValue() < 0.01f && ratio < 1) return;

		// Example: after 0.30 has been reported, 0.305 is skipped and 0.31 goes through; any ratio
		// of 1 or more always passes.
		AppLogger.logger.log("onAcquisitionProgressed: " + ratio);
		progress.set(ratio);
		// A ratio of 0.42 becomes 42.0, reported against a maximum of 100.
		double progressPercent = ratio * 100.0F;
		if (callback != null) {
			callback.onProgress(DrmFulfillmentProgress.DOWNLOAD, progressPercent, 100.0);
		}
	}

	@Override
	public void onAcquisitionStarted() {
		AppLogger.logger.log("onAcquisitionStarted");
	}
}
