/*
 * Runnable that opens a page in the reader script; pageNumber minus one is clamped at zero, so 1
 * and 0 both send 0.
 */
package app.reader.pagination

import kotlin.math.max

class OpenPageTask(internal val api: ReaderJsApi, val pageNumber: Int) : Runnable {
    override fun run() {
        api.evaluateJavascript("ReadiumSDK.reader.openPageNumber(" + max(0, (pageNumber - 1)) + ");")
    }
}
