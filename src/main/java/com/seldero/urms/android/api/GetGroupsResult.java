package com.seldero.urms.android.api;

import com.seldero.urms.android.model.Group;

import java.util.ArrayList;
import java.util.List;

/** The groups of the active profile (filled by UrmsNative.getGroups). */
public class GetGroupsResult {

	public void addGroup(Group value) {
		groups.add( value );
	}

	public List<Group> getGroups() {
		return groups;
	}

	private ArrayList<Group> groups = new ArrayList<Group>();
}
