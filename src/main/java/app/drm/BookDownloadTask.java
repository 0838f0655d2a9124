package app.drm;

import app.download.BookRequest;
import app.download.book.DownloadBookTask;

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
        super(application, request, dirPath);
        this.service = service;
        this.files = files;
        this.directory = directory;
    }

    // after a successful download, continues with the next file or reports the end
    @Override // app.download2.DownloadBookTask
    public void onDownloadFinished(DRMErrorType error, Context context) {
        super.onDownloadFinished(error, context);
        if (error == null || error == DRMErrorType.NONE) {
            if (this.files.hasNext()) {
                this.service.post(new DownloadNextRunnable(this.service, this.directory, this.files));
            } else {
                this.service.sendAction("com.ixrovel.android.reader.api.PROCESS_ENDED");
            }
        }
    }
}
