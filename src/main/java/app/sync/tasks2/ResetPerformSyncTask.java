/*
 * Clears the must-perform-sync flag that CheckMustSyncTask sets.
 */
package app.sync.tasks2;

import app.sync.session.SyncSession;

public class ResetPerformSyncTask extends BaseSyncTask {

    public ResetPerformSyncTask(SyncSession session) {
        super(session);
    }

    @Override
    public String getName() {
        return "ResetPerformSyncTask";
    }

    @Override
    public void execute() throws Exception {
        this.preferences.setMustPerformSync(false);
    }
}
