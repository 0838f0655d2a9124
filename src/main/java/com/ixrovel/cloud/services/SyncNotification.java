/*
 * Sync progress and error events, each with a numeric id used for lookup and a DialogLifecyle
 * phase for the dialog showing it. Most events belong to the UPDATE phase. ERROR_MOVING_FILE is
 * shown as a toast, and the two protocol errors finish the dialog.
 */
package com.ixrovel.cloud.services;

public enum SyncNotification {
	UNKNOWN(-1, DialogLifecyle.UPDATE),

	START(0x00, DialogLifecyle.START),

	UPDATE(0x01, DialogLifecyle.UPDATE),

	FINISH(0x02, DialogLifecyle.FINISH),

	CONNECTION_FAILED(0x03, DialogLifecyle.ERROR),

	ERROR(0x04, DialogLifecyle.ERROR),

	SYNCHRONIZED_DOCUMENT(0x05, DialogLifecyle.UPDATE),

	INTERRUPT(0x06, DialogLifecyle.UPDATE),

	DOWNLOADING_CHUNKS(0x07, DialogLifecyle.UPDATE),

	DOWNLOADING_SHARED_ANNOTATIONS_FROM(0x09, DialogLifecyle.UPDATE),

	PROCESS_ALL(0x0A, DialogLifecyle.UPDATE),

	SENDING_ALL(0x0B, DialogLifecyle.UPDATE),

	ERROR_CONNECTION_FAILED(0x0C, DialogLifecyle.UPDATE),

	UPLOADING(0x0D, DialogLifecyle.UPDATE),

	DOWNLOADING(0x0E, DialogLifecyle.UPDATE),

	SENDING_DELETED_COMMENTS(0x11, DialogLifecyle.UPDATE),

	DOWNLOADING_CONTACTS(0x12, DialogLifecyle.UPDATE),

	UPDATING_CONTACTS(0x13, DialogLifecyle.UPDATE),

	DOWNLOADING_SHARED_BOOKS(0x14, DialogLifecyle.UPDATE),

	UPDATING_SHARED_BOOKS(0x15, DialogLifecyle.UPDATE),

	ERROR_MOVING_FILE(0x16, DialogLifecyle.TOAST),

	SUGGESTED_PROTOCOL_ERROR(0x17, DialogLifecyle.FINISH),

	NEEDED_PROTOCOL_ERROR(0x18, DialogLifecyle.FINISH);

	public final int id;
	/**
	 * Every constant is built through the two-argument constructor, so this starts false; the
	 * field is not final.
	 */
	public boolean hasUIAction;

	public final DialogLifecyle lifecycle;

	SyncNotification(final int id, final DialogLifecyle lifecycle) {
		this(id, lifecycle, false);
	}

	SyncNotification(final int id, final DialogLifecyle lifecycle, final boolean hasUIAction) {
		this.id = id;
		this.lifecycle = lifecycle;
		this.hasUIAction = hasUIAction;
	}

	/**
	 * Scans all constants in order. Ids with no constant, such as 0x08 or 0x10, return UNKNOWN,
	 * which uses the UPDATE phase.
	 */
	public static SyncNotification from(final int id) {
		for (final SyncNotification sn : SyncNotification.values()) {
			if (sn.id == id) {
				return sn;
			}
		}
		return UNKNOWN;
	}
}
