/*
 * Maps stored refresh-interval codes to constants that carry their period in milliseconds, with
 * Never carrying 0.
 */
package com.ixrovel.cloud.preferences;

import java.util.concurrent.TimeUnit;

public enum RefreshFrequency {
	Never("NEVER", 0),
	Every15Min("15_MIN", TimeUnit.MINUTES.toMillis(15)),
	Every30Min("30_MIN", TimeUnit.MINUTES.toMillis(30)),
	Every60Min("60_MIN", TimeUnit.HOURS.toMillis(1)),
	EveryDay("EVERY_DAY", TimeUnit.DAYS.toMillis(1));

	public final String frequency;
	public final long milliseconds;

	RefreshFrequency(final String frequency, final long milliseconds) {
		this.frequency = frequency;
		this.milliseconds = milliseconds;
	}

	/**
	 * Compares the code case-sensitively with each constant; null or an unknown code such as
	 * "15_min" falls back to Every30Min.
	 */
	public static RefreshFrequency from(final String frequency) {
		for (final RefreshFrequency f : RefreshFrequency.values()) {
			if (f.frequency.equals(frequency)) {
				return f;
			}
		}

		return Every30Min;
	}
}
