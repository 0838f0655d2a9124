/*
 * Runnable that reports a storage save to the reader script, passing the error's value, the
 * namespace's short name and the key, which JSONObject.quote escapes.
 */
package app.reader.pagination

import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace
import com.ixrovel.android.reader.presenters.webview.readium.storage.StorageError
import org.json.JSONObject

class StorageSaveTask (internal val api: ReaderJsApi, val error: StorageError, val namespace: Namespace, val key: String) : Runnable {
    override fun run() {
        api.evaluateJavascript("IxrovelReader.storage.didSave('" + error.value + "', '" + namespace.shortName + "', " + JSONObject.quote(key) + ")")
    }
}
