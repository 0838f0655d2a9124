/*
 * Handles a CloudUpdateFirstException by flagging preferences to update first and, when the
 * exception carries a usable counter, saving that counter as the last update count.
 */
package app.sync.task.error;

import app.sync.session.SyncSession;

import android.util.Log;

import com.ixrovel.cloud.exceptions.CloudUpdateFirstException;

public class CloudUpdateFirstExceptionTask extends ExceptionTask {

    public CloudUpdateFirstExceptionTask(SyncSession session) {
        super(session);
    }

    @Override
    public void execute() throws Exception {
        if (exception instanceof CloudUpdateFirstException) {
            CloudUpdateFirstException updateFirstException = (CloudUpdateFirstException) exception;
            preferences.updateFirst = true;
            // The new counter is saved only if it is non-negative and not above the account's
            // current counter. For example, 40 against a counter of 55 is saved, while -1 or 60
            // leaves it unchanged.
            if (updateFirstException.newCurrentUsn > -1 && updateFirstException.newCurrentUsn <= preferences.getCounter(accountUuid)) {
                Log.w(getName(), "Will restart sync from " + updateFirstException.newCurrentUsn);
                subscription.cloudDao.saveLastUpdateCount(updateFirstException.newCurrentUsn);
            }
        }
    }

    @Override
    public String getName() {
        return "CloudUpdateFirstExceptionTask";
    }

}
