/*
 * Reports a CloudApiException held by this exception task to the background sync callback, with
 * the account uuid and the exception's error. Any other exception type is ignored.
 */
package app.sync.task.error;

import app.sync.session.SyncSession;

import com.ixrovel.android.cloud.services.BackgroundSyncService;
import com.ixrovel.cloud.exceptions.CloudApiException;

public class CloudApiExceptionTask extends ExceptionTask{

    public CloudApiExceptionTask(SyncSession session) {
        super(session);
    }

    @Override
    public void execute() throws Exception {
        if(exception instanceof CloudApiException){
            CloudApiException cloudApiException = (CloudApiException) exception;
            ((BackgroundSyncService.SyncCallback) listener).notifyError(accountUuid, cloudApiException.getError());
        }
    }

    @Override
    public String getName() {
        return "CloudApiExceptionTask";
    }

}
