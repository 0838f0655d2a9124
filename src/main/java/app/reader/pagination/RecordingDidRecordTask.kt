/*
 * Runnable that reports a recording's storage outcome to the reader script by passing the error's
 * value to didRecord.
 */
package app.reader.pagination

import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError

class RecordingDidRecordTask (internal val api: ReaderJsApi, val error: StorageError) : Runnable {
    override fun run() {
        api.evaluateJavascript("IxrovelReader.recordings.didRecord('" + error.value + "')")
    }
}
