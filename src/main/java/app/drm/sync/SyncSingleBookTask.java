/*
 * Runs one synchronization pass for a single book from an online-books result. It reads stored
 * book versions from app preferences and picks the first online book whose CCID is known. It then
 * stamps the shared local BookInfos with URMS DRM fields and publishes it through the infos map
 * and the listener. Afterwards it fetches lend expiries synchronously, retries queued
 * deregistrations, and finally runs the completion hook.
 */
package app.drm.sync;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.drm.BookVersions;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;
import com.seldero.urms.android.Urms;
import com.seldero.urms.android.api.GetOnlineBooksResult;
import com.seldero.urms.android.model.Book;

import app.drm.activation.BookCallback;
import app.eula.LocalBookManager;
import app.sync.SyncChunkReport;
import app.annotation.service.DrmBlacklistStore;
import util.text.TextUtils2;

import java.util.Map;

public final class SyncSingleBookTask implements Runnable {
    public final UrmsDrmSystem syncManager;
    public final GetOnlineBooksResult result;
    public final String bookKey;
    public final BookCallback listener;
    public final Map infos;
    public final Runnable onFinished;
    public final SyncChunkReport callback;

    @Override // java.lang.Runnable
    public final void run() {
        // Assigning the static instance replaces the client for every other user of
        // MnoHttpClient.instance in the process, not just this task.
        MnoHttpClient.instance = MnoHttpClient.create(true, true, SSLFactoryMode.DEFAULT);
        this.result.getTotalCount();
        SharedPreferences preferences = this.syncManager.app.getAppPreferences();
        Book book = null;
        String string = preferences.getString("URMS_DRM_SYSTEM_BOOK_VERSIONS", null);
        BookVersions versions;
        if (string == null) {
            versions = new BookVersions();
        } else {
            // Gson may return null here, for example for a stored JSON null; the check below then
            // skips matching, but the expiry fetch and retries still run.
            versions = new Gson().fromJson(string, BookVersions.class);
        }
        String s = "syncSingleBookFromResult, bookVersions: " + versions;
        if (versions != null) {
            // Pick the first online book matching the latest or any known CCID
            for (Book candidate : this.result.getBooks()) {
                if (TextUtils2.areEqual(versions.getLatestCcid(), candidate.getCcid())
                        || versions.getCcids().contains(candidate.getCcid())) {
                    book = candidate;
                    break;
                }
            }
            if (book != null) {
                book.getTitle();
                book.getCcid();
                BookInfos bookInfos = LocalBookManager.getInstance().bookInfos;
                String drmInfoMessage = "syncSingleBookFromResult, drminfo: " + bookInfos.getDrmInfo();
                // Fields are rewritten only when the CCID differs, so a record already bound to
                // this CCID keeps its license id and rights.
                if (!TextUtils2.areEqual(book.getCcid(), bookInfos.drmContentId)) {
                    // The book key has the form "user@host"
                    int lastIndexOf = this.bookKey.lastIndexOf("@");
                    String user = this.bookKey.substring(0, lastIndexOf);
                    String host = this.bookKey.substring(lastIndexOf + 1, this.bookKey.length());
                    bookInfos.drmContentId = book.getCcid();
                    bookInfos.drm = DRM.URMS;
                    bookInfos.drmLicenseId = user;
                    bookInfos.drmRights = host;
                }
                // Keyed by CCID, so a repeated CCID replaces the earlier entry; the stored value
                // is the same object LocalBookManager holds.
                this.infos.put(book.getCcid(), bookInfos);
                if (this.listener != null) {
                    this.listener.onResult(bookInfos);
                }
            }
        }
        // executeSync blocks this thread until the request finishes; the callback receives the
        // same infos map filled above.
        Urms.createGetLendExpiryTask().setContainsCommonBookshelf(true)
                .setSucceededCallback(new LendExpiryCallback(this.syncManager, this.infos))
                .executeSync(true);
        // Iterating a copy keeps changes that deregisterBook makes to waitList from disturbing
        // this loop.
        Iterable drmInfos = new java.util.ArrayList<DrmInfo>(((DrmBlacklistStore) this.syncManager.drmSystem).waitList); // CCIDs whose deregistration failed: retry
        if (drmInfos != null) {
            for (DrmInfo info : (Iterable<DrmInfo>) drmInfos) {
                this.syncManager.deregisterBook(info);
            }
        }
        // Runs even when no book matched, but is skipped if any earlier step throws.
        if (this.onFinished != null) {
            this.onFinished.run();
        }
    }

    public SyncSingleBookTask(UrmsDrmSystem urmsSyncManager, GetOnlineBooksResult getOnlineBooksResult, String str, BookCallback bookCallback, Map map, Runnable runnable, SyncChunkReport chunkReport) {
        this.syncManager = urmsSyncManager;
        this.result = getOnlineBooksResult;
        this.bookKey = str;
        this.listener = bookCallback;
        this.infos = map;
        this.onFinished = runnable;
        this.callback = chunkReport;
    }
}
