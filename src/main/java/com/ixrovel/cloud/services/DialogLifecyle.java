/*
 * Dialog phases with ids 0 to 4, used by SyncNotification.
 */
package com.ixrovel.cloud.services;

public enum DialogLifecyle {
	START(0x00),

	UPDATE(0x01),

	FINISH(0x02),

	ERROR(0x03),

	TOAST(0x04);

	public final int id;

	DialogLifecyle(int id) {
		this.id = id;
	}
}
