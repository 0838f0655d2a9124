/*
 * Runnable that handles a pagination change. It resolves the spine item of the reported page,
 * stores progress on the book reader, and builds a JSON location string. It compares that string
 * with the presenter's previous location and stores it on both presenter and book reader. It then
 * runs the presenter's follow-up steps: page models, the pagination callback with the changed
 * flag, annotations, page invalidation and a pagination refresh.
 */
package app.android.core.reader.presenters.webview.sdk

import app.reader.pagination.ReadiumPageInfo
import org.json.JSONException
import org.json.JSONObject
import org.readium.sdk.android.Package
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class PaginationChangedTask(
    private val presenter: ReadiumBookPresenter,
    private val pageInfo: org.readium.sdk.android.launcher.model.Page,
    private val items: List<org.readium.sdk.android.launcher.model.Page>
) : Runnable {

    override fun run() {
        val readiumPackage: Package = presenter.readiumPackage
        val spineItem = readiumPackage.getSpineItem(pageInfo.c)
        val readiumPageInfo = ReadiumPageInfo(readiumPackage, spineItem, pageInfo)
        Timber.d("onPaginationChanged, readiumPageInfo: $readiumPageInfo")

        val bookReader = presenter.getBookReader3()
        bookReader.progress = readiumPageInfo

        // The location starts as the bare CFI subpath. If building the JSON throws, this raw
        // string is what gets stored and compared below.
        var location = readiumPackage.getCFISubpathForManifestItemWithID(spineItem.getIdRef())!!
        Timber.d("getLocationFromPaginationInfo, location: $location")

        try {
            val json = JSONObject()
                .put("version", 2)
                .put("cfi", location)
                .put("idref", spineItem.getIdRef())
                .put("elementCfi", "")

            // With d = 2, a_4 = 1 and b = 4, the percent is 2 + 1/4 = 2.25. If b is 0 the result
            // is NaN or Infinity, which JSONObject.put rejects with JSONException, so location
            // stays the raw subpath.
            val progression = pageInfo.d.toDouble() + (pageInfo.a_4.toDouble() / pageInfo.b.toDouble())
            location = json.put("percent", progression).toString()
        } catch (e: JSONException) {
            Timber.e(e)
        }

        Timber.d("onPaginationChanged, location: $location")

        // The comparison runs before the assignment, so the flag reflects the previous location.
        // StringUtils.equals treats two nulls as equal.
        val locationChanged = !StringUtils.equals(presenter.currentLocation, location)
        presenter.currentLocation = location
        bookReader.currentHref = location

        presenter.createPageModels(items, readiumPageInfo)
        presenter.onPaginationChanged(pageInfo, readiumPageInfo, location, locationChanged)
        presenter.computeAnnotationsForCurrentSpineItem(false)
        presenter.readerHost.invalidatePages(false)
        presenter.refreshPagination(false, 0)
    }
}
