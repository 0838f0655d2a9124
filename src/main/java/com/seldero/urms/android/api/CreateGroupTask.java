/*
 * Creates a group with a non-empty name. doExecute makes a fresh result and passes it with the
 * name to one native call, and the group id filled into it is the task's output.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class CreateGroupTask extends ApiTaskBase<CreateGroupResult> {

    private String groupName;

    @Override
    public int getApi() {
        return 838860800;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(groupName, "groupName");
    }

    @Override
    public UrmsError doExecute() {
        // A new result is made per run, so an earlier run's group id is not kept.
        result = new CreateGroupResult();
        return UrmsNative.createGroup(result, groupName);
    }

    public CreateGroupTask setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }
}
