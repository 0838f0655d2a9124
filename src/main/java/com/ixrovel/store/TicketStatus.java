/*
 * Lists ticket states keyed by numeric id, along with the states still to process.
 */
package com.ixrovel.store;

import java.util.Arrays;
import java.util.List;

public enum TicketStatus {
	UNKNOWN(0),
	VALID(1),
	CONSUMED(2),
	REVOKED(3);

	public final int id;

	TicketStatus(int id) {
		this.id = id;
	}

	/**
	 * UNKNOWN and VALID are the states still to process.
	 */
	public static final List<TicketStatus> statusToProcess = Arrays.asList(UNKNOWN, VALID);

	/**
	 * Null or unknown ids map to UNKNOWN, which statusToProcess includes.
	 */
	public static TicketStatus from(Integer id) {
		if (id != null) {
			for (TicketStatus status : values()) {
				if (status.id == id)
					return status;
			}
		}
        return UNKNOWN;
	}
}
