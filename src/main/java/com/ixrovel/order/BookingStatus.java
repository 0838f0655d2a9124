/*
 * Lists booking states, each with a numeric id and a lowercase string value; both lookups fall
 * back to NONE, so neither returns null.
 */
package com.ixrovel.order;

import java.util.Arrays;
import java.util.List;

import util.text.TextUtils2;

public enum BookingStatus {

	NONE(0, "none"),
	BOOKED(1, "booked"),
	OUTDATED(2, "outdated"),
	CONSUMED(3, "consumed"),
	ACCESSED(4, "accessed");

	private final String value;
	private final Integer id;

	/**
	 * BOOKED and ACCESSED are the states treated as active; Arrays.asList gives a fixed-size list.
	 */
	public static final List<BookingStatus> ACTIVE_STATUS = Arrays.asList(BOOKED, ACCESSED);

	BookingStatus(final Integer id, final String value) {
		this.value = value;
		this.id = id;
	}

	/**
	 * A null or unmatched id gives NONE.
	 */
	public static BookingStatus findById(final Integer id) {
		if (id != null) {
			for (BookingStatus status : BookingStatus.values()) {
				if (id.equals(status.id))
					return status;
			}
		}
		return NONE;
	}

	public static BookingStatus findByValue(final String status) {
		if (status != null) {
			for (BookingStatus bookingStatus : BookingStatus.values()) {
				if (TextUtils2.areEqual(status, bookingStatus.value))
					return bookingStatus;
			}
		}
		return NONE;
	}

	public Integer getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Appends Enum.toString(), the constant name, after the braces, so BOOKED prints
	 * "BookingStatus{value='booked', id=1} BOOKED".
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("BookingStatus{");
		sb.append("value='").append(value).append('\'');
		sb.append(", id=").append(id);
		sb.append('}');
		return sb.toString() + " " + super.toString();
	}
}
