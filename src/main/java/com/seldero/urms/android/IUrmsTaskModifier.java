package com.seldero.urms.android;

import com.seldero.urms.android.task.IUrmsTask;

public interface IUrmsTaskModifier {

    /**
     * Called when the task is created.
     * The implementation gets the reference of the task and may finalize it.
     */
    void onTaskCreated(IUrmsTask task);
}
