/*
 * Listens to process lifecycle callbacks, formats task state and global progress, and writes
 * process errors to the Android log. It does nothing when a whole process starts or ends.
 */
package app.process;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A logging process listener.
 */
public class LoggingProcessListener implements ProcessListener {

	private static final String TAG = "LoggingProcessLifecycleListener";

	/**
	 * English symbols keep a dot as the decimal separator whatever the device locale, so 37.5 is
	 * formatted as 37.50.
	 */
	public final NumberFormat numberFormat;

	public LoggingProcessListener() {
		numberFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	}

	@Override
	public void onTaskStarted(ProcessState state) {
		final String msg = "onTaskStarted, state: " + state + ", globalProgress: " + numberFormat.format(state.getGlobalProgress());
	}

	@Override
	public void onProcessStarted(int nbTasks) {
	}

	@Override
	public void onProcessEnded(int nbTasks, int nbTaskProcessed) {
	}

	@Override
	public void onTaskEnded(ProcessState state) {
		final StringBuilder builder = new StringBuilder()
		.append("onTaskEnded, state: ")
		.append(state)
		.append(", globalProgress: ")
		.append(numberFormat.format(state.getGlobalProgress()))
		.append(", duration: ")
		.append(formatDuration(System.currentTimeMillis() - state.startTime));

		final String msg = builder.toString();
	}

	/**
	 * Splits milliseconds into minutes, seconds and the remaining milliseconds, using each unit
	 * only when the value is strictly larger than it: 125500 gives 2mn 5s 500ms, exactly 60000
	 * gives 60s 0ms, and exactly 1000 gives 1000ms.
	 */
	private String formatDuration(long l) {
		long v = l;
		final StringBuilder builder = new StringBuilder();
		final long min = TimeUnit.MINUTES.toMillis(1);
		if (v > min) {
			builder.append(v / min);
			builder.append("mn ");
			v = v % min;
		}

		if (v > 1000) {
			builder.append(v / 1000);
			builder.append("s ");
			v = v % 1000;
		}
		builder.append(v).append("ms");
		return builder.toString();
	}

	@Override
	public void onProcessError(ProcessState lastState, Exception ex) {
		Log.e(TAG, "onProcessError: " + lastState, ex);
	}

}
