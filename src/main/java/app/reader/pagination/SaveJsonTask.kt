/*
 * Runnable that, when run, writes a JSON string into the store's local-storage namespace with the
 * JSON mimetype.
 */
package app.reader.pagination

import com.ixrovel.android.reader.presenters.webview.readium.storage.Namespace
import com.ixrovel.bookari.Mimetypes

class SaveJsonTask(private val fileStore: BookFileStore, private val content: String) : Runnable {
    override fun run() {
        fileStore.writeContent(
            Namespace.LOCAL_STORAGE, null,
            Mimetypes.JSON.mimetype, content
        )
    }

}
