/*
 * Keeps the preference store, a path codec and a sync-books setting built from the same store, and
 * saves the sync folder in the codec's storage form.
 */
package app.cloud;

import app.sync.pref.SyncBooksSetting;
import app.prefs.SharedPrefsStoreFactory;
import app.listener.ProcessMarker;
import app.annotation.service.BookInfosRepository;
import app.metadata.model.FolderMetadata2;
import app.util.StringBuilders;

public abstract class CloudPreferences {
    public final FolderMetadata2.PathTransform pathConverter;
    public ProcessMarker prefs;
    public final SyncBooksSetting cloudStore;

    /**
     * Appends '/' only when it is missing, so "books" and "books/" both end up as "books/" before
     * the codec; the store must be a SharedPrefsStoreFactory or the cast throws.
     */
    public void setSyncFolder(String str) {
        if (!str.endsWith("/")) {
            str = StringBuilders.appendChar(str, '/');
        }
        String stored = this.pathConverter.toStorage(str);
        StringBuilders.putString(((SharedPrefsStoreFactory) this.prefs).preferences, "syncFolder", stored);
    }

    public CloudPreferences(ProcessMarker processMarker, BookInfosRepository bookInfosRepository) {
        this.prefs = processMarker;
        this.pathConverter = FolderMetadata2.identityCodec;
        this.cloudStore = new SyncBooksSetting(processMarker, bookInfosRepository);
    }
}
