/*
 * Runs text search through the JavaScript bridge. Preparing a search cancels the running one once
 * on the UI thread, and each find request is handed to the bridge.
 */
package app.reader.pagination

import app.reader.controller.AbstractBookPresenter
import app.reader.epub3.abr.AbrSearchPresenter
import app.reader.selection.SearchCriteria
import com.hw.cookie.ebookreader.model.SearchResult

class ReadiumSearchPresenter2(presenter: AbstractBookPresenter)
    : AbrSearchPresenter(presenter) {

    var bridge: ReaderJsApi? = null

    override fun prepareSearch() {
        // The cancelled flag lets only the first call post a cancel task until the flag is cleared
        // again.
        if (!cancelled) {
            cancelled = true
            // The property is copied into a local so that the null check holds while the task is
            // built.
            val bridge = bridge
            if (bridge != null) {
                bridge.view.runOnUiThread(SearchCancelTask(bridge))
            }
        }
    }

    override fun findResult(searchCriteria: SearchCriteria): SearchResult? {
        bridge!!.findText(searchCriteria.word, true)
        // Null is always returned here, so this method gives no result itself.
        return null
    }
}
