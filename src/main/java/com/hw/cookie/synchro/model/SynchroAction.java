/*
 * Enumerates sync actions by integer id. Delete actions also carry a DeleteMode and an everywhere
 * flag. Static helpers accept null actions and supply defaults.
 */
package com.hw.cookie.synchro.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SynchroAction {
	NOP(0),
	UPDATE(1),
	REPLACE(2),
	DELETE_EVERYWHERE_WITHOUT_DEPS(3, DeleteMode.WITHOUT_DEPS, true),
	DELETE_EVERYWHERE_WITH_DEPS(4, DeleteMode.WITH_DEPS,true),
	DELETE_FROM_CLOUD_WITH_DEPS(5, DeleteMode.WITH_DEPS),
	UPLOAD(6),
	DELETE_FROM_CLOUD_WITHOUT_DEPS(7, DeleteMode.WITHOUT_DEPS),
	/**
	 * This id sits outside the 0 to 7 run, but from(100) still finds it because lookup scans every
	 * value.
	 */
	DOWNLOAD(100);


    /**
     * Membership in this list alone decides isDelete; exactly four actions are included.
     */
    public static final List<SynchroAction> DELETE_ACTIONS = Arrays.asList(DELETE_EVERYWHERE_WITH_DEPS, DELETE_EVERYWHERE_WITHOUT_DEPS, DELETE_FROM_CLOUD_WITH_DEPS, DELETE_FROM_CLOUD_WITHOUT_DEPS);
	public static final List<SynchroAction> UPDATE_ACTIONS = Collections.singletonList(UPDATE);
	public static List<SynchroAction> getDeleteActions() {
		return DELETE_ACTIONS;
	}
	public static List<SynchroAction> getUpdateActions() {
		return UPDATE_ACTIONS;
	}

	public final int id;
	private final DeleteMode deleteMode;
	private final boolean deleteEverywhere;
	private SynchroAction(int id) {
		this(id, null);
	}
	private SynchroAction(int id, DeleteMode deleteMode) {
		this(id, deleteMode, false);
	}
	private SynchroAction(int id, DeleteMode deleteMode, boolean deleteEverywhere) {
		this.id = id;
		this.deleteMode = deleteMode;
		this.deleteEverywhere = deleteEverywhere;
	}
	public static SynchroAction from(int id) {
		for (SynchroAction action : values()) {
			if (action.id == id)
				return action;
		}
		// An unknown id returns null, and the static getters below tolerate that null.
		return null;
	}
	public static DeleteMode getDeleteMode(SynchroAction action) {
		// A null action, or one built without a mode such as UPDATE, defaults to WITHOUT_DEPS.
		return action != null && action.deleteMode != null ? action.deleteMode : DeleteMode.WITHOUT_DEPS;
	}
    public static boolean isDeleteEverywhere(SynchroAction action) {
        // Only the two DELETE_EVERYWHERE actions were constructed with true.
        return action != null && action.deleteEverywhere;
    }
    public boolean isDelete(){
        return DELETE_ACTIONS.contains(this);
    }
}
