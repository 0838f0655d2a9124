/*
 * Runnable that opens a page within a given spine item, applying the same zero clamp to pageNumber
 * minus one.
 */
package app.reader.pagination

import org.json.JSONObject
import kotlin.math.max

class OpenSpineItemPageTask(internal val api: ReaderJsApi,
                            val spineItemId: String,
                            val pageNumber: Int) : Runnable {
    override fun run() {
        // JSONObject.quote turns the id into an escaped, double-quoted JavaScript string literal.
        api.evaluateJavascript("ReadiumSDK.reader.openSpineItemPage(" + JSONObject.quote(spineItemId) + ", " + max(0, (pageNumber - 1)) + ");")
    }
}
