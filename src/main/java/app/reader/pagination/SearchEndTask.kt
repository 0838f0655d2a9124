/*
 * Runnable that tells the reader script to end the current search.
 */
package app.reader.pagination

class SearchEndTask(internal val api: ReaderJsApi) : Runnable {
    override fun run() {
        api.evaluateJavascript("IxrovelReader.search.end();")
    }
}
