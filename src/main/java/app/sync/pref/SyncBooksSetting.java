/*
 * Reads and writes the user's book-sync choices in shared preferences. The syncBooks key holds
 * which books to sync, and deleteFromEverywhere holds whether deletes reach every device. At run
 * time, account must be a SharedPrefsStoreFactory and prefs a GenericDocumentService.
 */
package app.sync.pref;

import app.prefs.SharedPrefsStoreFactory;
import app.listener.ProcessMarker;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.BookInfosRepository;

import com.ixrovel.cloud.preferences.SyncBookPref;

import com.hw.cookie.synchro.model.SynchroAction;

public class SyncBooksSetting {
    public ProcessMarker account;
    public final BookInfosRepository prefs;

    public SyncBooksSetting(ProcessMarker processMarker, BookInfosRepository bookInfosRepository) {
        this.account = processMarker;
        this.prefs = bookInfosRepository;
    }

    public boolean syncsAllBooks() {
        // Large libraries default to syncing only selected books
        SyncBookPref defaultPref = ((GenericDocumentService) this.prefs).getDocumentCount() > 30 ? SyncBookPref.SELECTED_BOOKS_ONLY : SyncBookPref.ALL;
        // An unset key falls back to the count-based default. For example, 31 documents and no
        // stored value give SELECTED_BOOKS_ONLY, so false; 30 documents give ALL, so true.
        return SyncBookPref.from(((SharedPrefsStoreFactory) this.account).preferences.getString("syncBooks", defaultPref.name())) == SyncBookPref.ALL;
    }

    /** @return the chosen set of books to synchronise, null while none was chosen */
    public SyncBookPref getBookSyncPref() {
        String name = ((SharedPrefsStoreFactory) this.account).preferences.getString("syncBooks", null);
        return name == null ? null : SyncBookPref.from(name);
    }

    /**
     * pref must be non-null; its enum name is what getBookSyncPref and syncsAllBooks parse back.
     */
    public void setSyncBookPref(SyncBookPref pref) {
        ((SharedPrefsStoreFactory) this.account).preferences.edit().putString("syncBooks", pref.name()).apply();
    }

    public int getDocumentCount() {
        return ((GenericDocumentService) this.prefs).getDocumentCount();
    }

    public boolean isDeleteFromEverywhere() {
        // Defaults to true when no choice was saved.
        return ((SharedPrefsStoreFactory) this.account).preferences.getBoolean("deleteFromEverywhere", true);
    }

    /**
     * Any action other than DELETE_EVERYWHERE_WITH_DEPS, including null, stores false.
     */
    public void saveDeletePreference(SynchroAction action) {
        ((SharedPrefsStoreFactory) this.account).preferences.edit()
                .putBoolean("deleteFromEverywhere", action == SynchroAction.DELETE_EVERYWHERE_WITH_DEPS).apply();
    }
}
