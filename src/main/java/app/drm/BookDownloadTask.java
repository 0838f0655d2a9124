/*
 * Download task for one file of a batch requested through DownloadBookService. Every task in a
 * batch shares the same iterator of file URLs. After a successful download, the task posts a
 * DownloadNextRunnable to the service handler, which takes the next URL and starts a new task.
 * After the last file, it broadcasts the process-ended action.
 */
package app.drm;

import app.download.BookRequest;
import app.download.book.DownloadBookTask;
import app.core.service.web.DownloadResult;
import app.device.ids.DialogHost;
import app.files.Pair2;

import java.io.File;

import android.content.Context;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.api.DownloadBookService;

import java.util.Iterator;

public class BookDownloadTask extends DownloadBookTask {

    public final DownloadBookService service;
    public final Iterator files;
    public final String directory;

    public BookDownloadTask(DownloadBookService service, BookariApplication application, BookRequest request, String dirPath, Iterator files, String directory) {
        super(application, request);
        this.service = service;
        this.files = files;
        this.directory = directory;
    }

    // the books go to the folder the reader API asked for
    @Override
    public String getLibraryDir() {
        return this.directory;
    }

    // after a successful download, continues with the next file or reports the end
    @Override // app.download2.DownloadBookTask
    public void onDownloadFinished(Pair2<File, DownloadResult> pair, DialogHost dialogHost) {
        super.onDownloadFinished(pair, dialogHost);
        // A null pair, a null result or an unsuccessful result neither schedules the next file nor
        // broadcasts the end, so the batch stops at this file.
        if (pair != null && pair.second != null && pair.second.success) {
            if (this.files.hasNext()) {
                // Queues the next download on the service's handler instead of starting it inside
                // this callback.
                this.service.handler.post(new DownloadNextRunnable(this.service, this.directory, this.files));
            } else {
                this.service.broadcastAction("com.ixrovel.android.reader.api.PROCESS_ENDED");
            }
        }
    }
}
