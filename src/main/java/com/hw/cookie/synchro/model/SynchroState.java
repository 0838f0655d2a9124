/*
 * Tracks where a synced item lives and whether a sync is pending. A static array indexed by id
 * gives constant-time lookup, and pending variants are derived from settled states.
 */
package com.hw.cookie.synchro.model;

public enum SynchroState {
	LOCAL(0), REMOTE(1), SYNC(2), PENDING_SYNC(3), REMOTE_PENDING_SYNC(4);

	public final int id;
	private static final SynchroState[] values;

	static {
		// The array is sized by value count and indexed by id, so ids must run contiguously from
		// 0; a gap would fail during class initialisation.
		values = new SynchroState[values().length];
		for (SynchroState state : values()) {
			values[state.id] = state;
		}
	}

	private SynchroState(int id) {
		this.id = id;
	}

	public static SynchroState from(int id) {
		// An out-of-range id, such as -1 or 5, returns null rather than throwing.
		if (id < 0 || id >= values.length) {
			return null;
		}
		return values[id];
	}

	public SynchroState getPendingSynchroState() {
		// REMOTE becomes REMOTE_PENDING_SYNC and SYNC becomes PENDING_SYNC. Other states return
		// themselves, so repeated calls change nothing.
		switch (this) {
		case REMOTE:
			return REMOTE_PENDING_SYNC;
		case SYNC:
			return PENDING_SYNC;
		default:
			return this;
		}
	}

	public boolean isFileRemote() {
		return this == REMOTE || this == REMOTE_PENDING_SYNC;
	}

	public boolean local() {
		return this == LOCAL;
	}

	public boolean notLocal() {
		return this != LOCAL;
	}

	public boolean notPendingState() {
		return !pendingState();
	}

	public boolean pendingState() {
		return this == PENDING_SYNC || this == REMOTE_PENDING_SYNC;
	}
}
