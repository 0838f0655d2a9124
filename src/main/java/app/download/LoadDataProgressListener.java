/*
 * Turns synchronization load events into notifications: document events use progressTag and
 * metadata events use mainTag. Progress notifications are sent once per 100 items, and each
 * completion event sends a final notification flagged true.
 */
package app.download;

import app.cache.synchro.SynchroListener;
import app.metadata.model.MetadataItem;
import app.cache.document.Document2;

import android.content.Context;

import com.ixrovel.android.library.services.LoadDataService;

public class LoadDataProgressListener<T extends Document2> implements SynchroListener<T> {
    public final String progressTag;
    public final String mainTag;
    public final Context context;
    public int metadataCount = 0;
    public int documentCount = 0;
    public LoadDataService service;

    public LoadDataProgressListener(LoadDataService service, Context context, String mainTag2, String progressTag2) {
        this.service = service;
        this.context = context;
        mainTag = mainTag2;
        progressTag = progressTag2;
    }

    @Override
    public void onDocumentsLoaded() {
        LoadDataService.sendLoadNotification(context, progressTag, true);
    }

    @Override
    public void onMetadataProgress(MetadataItem item) {
        metadataCount++;
        // Example: the 100th, 200th and 300th metadata items each send one progress notification;
        // a load of 99 items sends none until onMetadataLoaded.
        if (metadataCount % 100 == 0) {
            this.service.sendLoadNotification(context, mainTag, false);
        }
    }

    @Override
    public void onMetadataLoaded() {
        LoadDataService.sendLoadNotification(context, mainTag, true);
    }

    @Override
    public void onDocumentProgress(T document) {
        documentCount++;
        if (documentCount % 100 == 0) {
            this.service.sendLoadNotification(context, progressTag, false);
        }
    }
}
