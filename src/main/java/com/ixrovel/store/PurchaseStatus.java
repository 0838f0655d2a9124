/*
 * Lists purchase lifecycle states keyed by numeric id.
 */
package com.ixrovel.store;

public enum PurchaseStatus {
	NEW(0),
	PROCESSING(1),
	COMPLETED(2),
	PAYMENT_DENIED(3),
	REFUNDED(4),
	CANCELED(5),
	HACKED(6);

	public final int id;

	PurchaseStatus(int id) {
		this.id = id;
	}

	/**
	 * Returns null, not a default, for a null or unknown status.
	 */
	public static PurchaseStatus from(Integer status) {
		if (status != null) {
			for (PurchaseStatus ps : values()) {
				if(ps.id == status)
					return ps;
			}
		}
		return null;
	}

	public boolean isCompleted() {
		return this == COMPLETED;
	}

	/**
	 * Covers PAYMENT_DENIED, REFUNDED and HACKED; CANCELED is not included.
	 */
	public boolean isPaymentDeniedOrRefundedOrHacked() {
		return this == PAYMENT_DENIED || this == REFUNDED || this == HACKED;
	}
}
