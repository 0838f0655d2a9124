/*
 * Worker thread that drains the network service's pending stored-file actions, handing each to the
 * service executor as a ProcessStoredFileTask. It exits once no action arrives within 20 seconds
 * or on any exception, then shuts the executor down, clears the service's thread reference,
 * broadcasts STOP and stops the service.
 */
package app.download;

import android.content.Intent;

import com.ixrovel.android.library.services.NetworkService;
import com.ixrovel.android.library.services.StoredFileAction;

import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public class StoredFileProcessor extends Thread {

    public final NetworkService service;

    public StoredFileProcessor(NetworkService networkService) {
        this.service = networkService;
    }


    @Override
    public void run() {
        boolean timeout = false;
        try {
            while (!timeout) {
                // Waits up to 20 seconds for an action; null means the queue stayed idle that long
                // and the loop ends.
                StoredFileAction action = service.pendingActions.poll(20L, TimeUnit.SECONDS);
                if (action != null) {
                    service.executor.execute(new ProcessStoredFileTask(this, action));
                } else {
                    timeout = true;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "processStoredFiles: " + e.getMessage(), new Object[0]);
        } finally {
            Timber.d("processStoredFiles: pool.shutdown", new Object[0]);
            service.executor.shutdown();
            service.thread = null;
            service.sendBroadcast(new Intent("STOP"));
            service.stopSelf();
        }
    }
}
