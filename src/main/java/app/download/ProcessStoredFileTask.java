/*
 * Carries out one queued stored-file action: it looks up the local document the action refers to
 * and then downloads or uploads through the network service. The whole step holds the network
 * service's monitor, so it cannot overlap with any other code that locks the same service object.
 */
package app.download;

import app.cache.document.Document2;
import app.metadata.cache.DocumentDao;
import app.synchro.manager.StoredFileManager;

import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.services.NetworkService;
import com.ixrovel.android.library.services.StoredFileAction;
import timber.log.Timber;

public final class ProcessStoredFileTask implements Runnable {
    public final StoredFileAction action;
    public final StoredFileProcessor service;

    @Override
    public final void run() {
        StoredFileProcessor storedFileProcessor = this.service;
        StoredFileAction storedFileAction = this.action;
        NetworkService networkService = storedFileProcessor.service;
        // Locking on the shared service serialises this task with other holders of the same
        // monitor.
        synchronized (networkService) {
            String message = "processStoredFile: storedFileAction " + storedFileAction;
            Timber.d(message, new Object[0]);
            StoredFileManager manager = networkService.getSyncManager();
            CloudFileType type = storedFileAction.getType();
            Integer documentId = storedFileAction.getDocumentId();
            // BOOK actions are looked up in the book table; every other cloud file type goes to
            // the annotation table.
            Document2 document = ((DocumentDao) (type == CloudFileType.BOOK ? manager.bookDao : manager.annotationDao)).loadById(documentId);
            // An action whose document id no longer loads a row is dropped silently.
            if (document != null) {
                if (storedFileAction.getDirection() == StoredFileAction.Direction.DOWNLOAD) {
                    networkService.downloadStoredFile(storedFileAction, document);
                } else {
                    networkService.upload();
                }
            }
        }
    }

    public ProcessStoredFileTask(StoredFileProcessor service, StoredFileAction action) {
        this.service = service;
        this.action = action;
    }
}
