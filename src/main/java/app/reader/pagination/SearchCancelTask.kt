/*
 * Runnable that tells the reader script to cancel the running search.
 */
package app.reader.pagination

class SearchCancelTask(internal val api: ReaderJsApi) : Runnable {
    override fun run() {
        api.evaluateJavascript("IxrovelReader.search.cancel();")
    }
}
