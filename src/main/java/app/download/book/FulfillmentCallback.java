/*
 * DRM fulfilment callback. On success it stores the returned credentials and starts importing the
 * downloaded file. On cancel it asks the download task to finish.
 */
package app.download.book;

import app.collections.ui.DrmCallbackAdapter;

import app.device.ids.DialogHost;

import app.files.Pair2;

import app.core.service.web.DownloadResult;

import com.hw.cookie.ebookreader.engine.adobe.AdobeDRM;

import java.io.File;

public class FulfillmentCallback extends DrmCallbackAdapter {
    public final DownloadBookTask parent;
    public final File file;
    public final DialogHost host;

    public FulfillmentCallback(DownloadBookTask downloadBookTask, File file, DialogHost dialogHost) {
        this.parent = downloadBookTask;
        this.file = file;
        this.host = dialogHost;
    }

    @Override
    public void onSuccess(String str, String str2) {
        // The two values are passed straight to the native DRM layer before the import begins.
        AdobeDRM.nativeSetFulfillPasshash(str, str2);
        // The file is paired with a success result, so the import treats it as downloaded.
        this.parent.startImport(new Pair2<>(this.file, DownloadResult.success()), this.host);
    }

    @Override
    public void onCancel() {
        this.parent.finishIfNeeded(this.host.getContext());
    }
}
