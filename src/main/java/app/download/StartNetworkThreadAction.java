/*
 * Lazily starts the background thread that processes stored files. The first time it runs while no
 * thread exists, it sets up the service's file downloader and cloud session and then starts a
 * StoredFileProcessor on the service.
 */
package app.download;

import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.cover.CoverStore;
import app.library.request.DeviceInfo;
import app.notes.export.NoteFileStore;
import app.sync.FileDownloader;
import app.sync.SynchroUrls;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.services.NetworkService;
import timber.log.Timber;

public final class StartNetworkThreadAction implements Runnable {
    public final NetworkService service;

    @Override
    public final void run() {
        NetworkService networkService = this.service;
        // A non-null thread means it was already started, so later runs do nothing.
        if (networkService.thread == null) {
            BookariApplication application = networkService.getBookariApplication();
            // The downloader and the session are assigned before the thread is created and
            // started, so both fields are set by the time start() is called.
            networkService.downloader = new FileDownloader(application.delegate, new SynchroUrls(DeviceInfo.getInstance()), CoverStore.instance, NoteFileStore.instance, true);
            CloudServiceBase cloudService = networkService.getBookariApplication().getCloudService();
            // The session is tied to the account UUID taken from the current cloud subscription.
            networkService.session = new CloudClient(cloudService.getSubscription().getAccountUuid(), cloudService);
            Timber.d("processStoredFiles: create networkThread", new Object[0]);
            networkService.thread = new StoredFileProcessor(networkService);
            networkService.thread.start();
        }
    }

    public StartNetworkThreadAction(NetworkService service) {
        this.service = service;
    }
}
