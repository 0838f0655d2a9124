/*
 * Exposes storage and audio-recording calls to the web view's JavaScript and sends every result
 * back through the host API on the UI thread. Save, delete and recording start each pass through
 * an audio permission request first, and the matching callback does the real work once the request
 * answers. Recording keeps state on this bridge: StorageLoadCallback stores the namespace and path
 * before recording starts, and notifyRecordingsAudioStop reads them to find the file, report the
 * outcome, save it and clear them. A stop therefore depends on an earlier start on the same
 * bridge.
 */
package app.reader.epub;

import app.annotation.service.BookInfosRepository;
import app.permission.dialog.PermissionDialogHelper;
import app.reader.pagination.BookFileStore;
import app.reader.pagination.ReaderJsApi;
import app.reader.pagination.RecordingDidRecordTask;
import app.reader.pagination.StorageSaveTask;
import app.synchro.manager.StoredFileManager;

import app.util.StringBuilders;

import android.webkit.JavascriptInterface;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace;
import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReadiumStorageBridge {
    public final MnoActivity activity;
    /**
     * Target of every reply, each of which is posted through view.runOnUi.
     */
    public ReaderJsApi host;
    public BookInfos bookInfos;
    public BookInfosRepository syncManager;
    public BookFileStore storage;
    /**
     * One recorder per bridge: StorageLoadCallback starts it, and notifyRecordingsAudioStop stops
     * it.
     */
    public final RecordingManager RecordingManager;
    /**
     * Set by StorageLoadCallback even when permission is refused, and cleared only at the end of
     * notifyRecordingsAudioStop.
     */
    public Namespace currentNamespace;
    public String currentPath;

    public ReadiumStorageBridge(MnoActivity mnoActivity, ReaderJsApi jsApi, BookInfos bookInfos, BookInfosRepository bookInfosRepository, StoredFileManager cloudFileManager) {
        this.activity = mnoActivity;
        this.host = jsApi;
        this.bookInfos = bookInfos;
        this.syncManager = bookInfosRepository;
        this.storage = new BookFileStore(bookInfos, cloudFileManager);
        this.RecordingManager = new RecordingManager();
    }

    /**
     * Builds a new permission request for the current book and activity on every call. The integer
     * list selects what is requested, and the callback receives the granted flag and does the
     * storage work.
     */
    public final void dispatch(List<Integer> list, PermissionDialogHelper.ResultCallback callback) {
        new AudioPermissionRequest(list, this.bookInfos, callback, this.syncManager, this.activity).request();
    }

    @JavascriptInterface
    public void notifyStorageSave(String namespace, String path, String key, String value) {
        dispatch(Collections.singletonList(Integer.valueOf(2)), new StorageSaveCallback(this, namespace, path, key, value));
    }

    @JavascriptInterface
    public void notifyStorageDelete(String namespace, String path) {
        dispatch(Collections.singletonList(Integer.valueOf(2)), new StorageDeleteCallback(this, namespace, path));
    }

    /**
     * Asks for both entries 1 and 2, unlike save and delete, which ask for 2 alone.
     */
    @JavascriptInterface
    public void notifyRecordingsAudioStart(String namespace, String path) {
        dispatch(Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(2)}), new StorageLoadCallback(this, namespace, path));
    }

    @JavascriptInterface
    public void notifyRecordingsAudioStop() {
        StringBuilders.builder("notifyRecordingsAudioStop, currentNamespace: ").append(this.currentNamespace).toString();
        this.RecordingManager.stopRecording();
        // Looks up the file from the namespace and path stored when recording began; the file
        // existing is the only test of success.
        File file = this.storage.getFile2(this.currentNamespace, this.currentPath);
        boolean failed = !file.exists();
        ReaderJsApi recordedApi = this.host;
        StorageError error = failed ? StorageError.RECORDING_FAILED : StorageError.NONE;
        // The recording outcome is always reported first. A save notice follows only on success,
        // and only when both the namespace and the path were known.
        recordedApi.view.runOnUi(new RecordingDidRecordTask(recordedApi, error));
        if (!failed) {
            ReaderJsApi saveApi = this.host;
            Namespace namespace = this.currentNamespace;
            String path = this.currentPath;
            if (namespace != null && path != null) {
                saveApi.view.runOnUi(new StorageSaveTask(saveApi, StorageError.NONE, namespace, path));
            }
            BookFileStore fileStore = this.storage;
            // The recording is handed to the book's file manager as local storage with the
            // AUDIO_MP4 mime type.
            fileStore.fileManager.saveFileWithMimetype(fileStore.bookInfos, CloudFileType.LOCAL_STORAGE, file, Mimetypes.AUDIO_MP4.mimetype);
        }
        // Clearing both fields ends the session; the next recording start sets them again.
        this.currentNamespace = null;
        this.currentPath = null;
    }
}
