/*
 * Gives scripts in an Android web page access to book-scoped file storage and audio-note recording
 * through the @JavascriptInterface methods. Each call carries a callbackId, and its result goes
 * back to the page through xpubJsApi.callFunction. Save, delete and recording start first request
 * permissions, then do their work inside the permission callback. Recording start keeps namespace,
 * fileName and requestId in fields. Recording stop reads those fields and then resets them, so a
 * stop only finds the right file after a permitted start.
 */
package app.reader.webview.bridge

import android.webkit.JavascriptInterface
import app.annotation.service.BookInfosRepository
import app.permission.dialog.PermissionDialogHelper
import app.reader.epub.AudioPermissionRequest
import app.reader.epub.RecordingManager
import app.reader.pagination.BookFileStore
import app.reader.pagination.SaveJsonTask
import app.android.core.reader.presenters.webview.sdk.JavascriptCaller
import app.synchro.manager.StoredFileManager
import tasks.executor.core.pool.background.BackgroundExecutor
import com.hw.cookie.ebookreader.model.BookInfos
import com.ixrovel.android.library.activities.MnoActivity
import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace
import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError

class StorageBridge(internal val activity: MnoActivity, private val xpubJsApi: JavascriptCaller, private val hostname: String, private val bookInfos: BookInfos, private val bookService: BookInfosRepository, storedFileService: StoredFileManager) {

    private val recorder = RecordingManager()

    /** The recorder of the audio notes, for the reader to stop a recording when it pauses. */
    @JvmField
    val playback: RecordingManager = recorder
    private val storage = BookFileStore(bookInfos, storedFileService)

    /**
     * Target of the current recording. The start callback sets these fields, and stop reads them
     * and resets them to these defaults.
     */
    private var namespace = DEFAULT_NAMESPACE
    private var fileName = "file.tmp"
    /**
     * Callback id of the pending recording start. The value -1 means no start is waiting for an
     * answer.
     */
    private var requestId: Int = -1

    fun requestPermissions(permissions: List<Int>, callback: PermissionDialogHelper.ResultCallback) {
        AudioPermissionRequest(permissions, bookInfos, callback, bookService, activity).request()
    }

    @JavascriptInterface
    fun exists(namespace: String, fileName: String?, callbackId: Int) {
        val file = storage.getFile(Namespace.fromValue(namespace), fileName)
        xpubJsApi.callFunction(callbackId, file.exists())
    }

    @JavascriptInterface
    fun getContentURL(namespace: String, uuid: String, callbackId: Int) {
        storage.getFile(Namespace.fromValue(namespace), uuid) // only called for its side effects, the file itself is not used
        // Example: for namespace "n" and uuid "u", the result is hostname +
        // "/bookari/attachments/n/u?t=" + the current milliseconds. The time suffix makes each
        // call return a different URL.
        val builder = StringBuilder(hostname)
        builder.append("/bookari/attachments/").append(namespace).append("/").append(uuid)
        builder.append("?t=").append(System.currentTimeMillis())
        xpubJsApi.callFunction(callbackId, builder)
    }

    @JavascriptInterface
    fun isRecording(callbackId: Int) {
        val recording = recorder.isRecording
        xpubJsApi.callFunction(callbackId, recording)
    }

    @JavascriptInterface
    fun notifyLocalStorage(jsonStorageNotification: String) {
        // The save runs on BackgroundExecutor, so this call returns without waiting for it.
        BackgroundExecutor.getInstance().execute(SaveJsonTask(storage, jsonStorageNotification))
    }

    @JavascriptInterface
    fun notifyRecordingsAudioStart(namespace: String, uuid: String, index: Int, callbackId: Int) {
        // The start's callback id is kept so that a later stop can answer it too.
        requestId = callbackId

        val task = object : PermissionDialogHelper.ResultCallback {

            override fun execute(success: Boolean) {
                // These fields are set when the permission result arrives, whether or not
                // permission was granted.
                this@StorageBridge.namespace = Namespace.fromValue(namespace)
                fileName = uuid

                if (success) {
                    val path = storage.getFilePath(this@StorageBridge.namespace, fileName)
                    // On success the start's callback gets no answer here. Its reply is sent by
                    // notifyRecordingsAudioStop through requestId.
                    recorder.startRecording(path)
                } else {
                    xpubJsApi.callFunction(callbackId, false)
                    requestId = -1
                }
            }
        }
        // 1: audio recording, 2: file storage
        requestPermissions(listOf(1, 2), task)
    }

    @JavascriptInterface
    fun notifyRecordingsAudioStop(callbackId: Int) {
        recorder.stopRecording()
        // The recording counts as successful only if the target file exists after recording has
        // stopped.
        val file = storage.getFile(namespace, fileName)
        val hasSucceed = file.exists()
        val storageError = if (hasSucceed) StorageError.NONE else StorageError.RECORDING_FAILED
        if (hasSucceed) {
            storage.saveAudio(file)
        }
        namespace = DEFAULT_NAMESPACE
        fileName = "file.tmp"
        xpubJsApi.callFunction(callbackId, hasSucceed)
        // The pending start's callback gets the same result as the stop's callback, and then it is
        // cleared.
        xpubJsApi.callFunction(requestId, hasSucceed)
        requestId = -1
    }

    @JavascriptInterface
    fun notifyStorageDelete(namespace: String, uuid: String, callbackId: Int) {
        val task = object : PermissionDialogHelper.ResultCallback {

            override fun execute(success: Boolean) {
                val storageNamespace = Namespace.fromValue(namespace)
                // Stays FORBIDDEN when permission is denied. Otherwise the boolean from deleteFile
                // picks NONE or DELETE_FAILED, and the page receives the error's value.
                var storageError = StorageError.FORBIDDEN

                if (success) {
                    storageError = if (storage.deleteFile(storageNamespace, uuid)) StorageError.NONE else StorageError.DELETE_FAILED
                }
                xpubJsApi.callFunction(callbackId, storageError.value)
            }
        }
        // 2: file storage
        requestPermissions(listOf(2), task)
    }

    @JavascriptInterface
    fun notifyStorageSave(namespace: String, uuid: String?, mimeType: String, content: String, callbackId: Int) {

        val task = object : PermissionDialogHelper.ResultCallback {

            override fun execute(success: Boolean) {
                val storageNamespace = Namespace.fromValue(namespace)
                var storageError = StorageError.FORBIDDEN

                if (success) {
                    // A null uuid is passed to writeContent unchanged. A false result becomes
                    // SAVE_FAILED.
                    storageError = if (storage.writeContent(storageNamespace, uuid, mimeType, content)) StorageError.NONE else StorageError.SAVE_FAILED
                }
                xpubJsApi.callFunction(callbackId, storageError.value)
            }
        }
        // 2: file storage
        requestPermissions(listOf(2), task)
    }

    companion object {

        /**
         * Namespace used for the recording target whenever no recording has been started.
         */
        private val DEFAULT_NAMESPACE = Namespace.FILE
    }
}
