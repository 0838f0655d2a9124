/*
 * Builds and caches the link information for one page in the background, then fills in its links a
 * few at a time. run() creates an empty PageLinkInfo sized to the page's link count, stores it in
 * the shared PageCache, and evicts other entries while the total memory goes over the limit. It
 * then loads the first chunk directly. Each later chunk is posted as a low-priority task. Every
 * step first moves the presenter to the page's inner index and then restores the previous index.
 */
package app.reader.async

import logging.core.AppLogger
import app.page.model.PageLinkInfo
import app.page.model.PageModel
import app.reader.render.PageCache
import app.reader.render.PageModelCache
import java.util.Collections
import kotlin.math.min

internal class PageLinkTask(
    private val adobeAsyncBookReaderPresenter: AsyncBookReaderPresenter,
    private val pageModels: PageModelCache,
    private val pageLinkInfoCache: PageCache,
    private val presenter: AsyncBookReaderPresenter,
    private val pageIndex: Int,
) : Runnable {
    // Loads the page links in chunks of [delta], re-posting itself until every link is loaded
    private fun loadPartialPageLinks(pageIndex: Int, linkInfo: PageLinkInfo, pageModel: PageModel, from: Int) {
        val cachedLinkInfo = pageLinkInfoCache[pageIndex]
        // Stops the chain when the page model is no longer valid or when the cache now holds a
        // different object for this page, for example after the entry was replaced or evicted.
        if (!presenter.isPageModelValid(pageModel) || linkInfo !== cachedLinkInfo) {
            return
        }
        if (cachedLinkInfo.links.size != cachedLinkInfo.linkCount) {
            val viewInnerIndex = presenter.innerPageIndex
            presenter.moveToInnerPageFromAsync(pageModel.pageNumber.toInt())
            val bookReader = presenter.bitmapBookReader
            val theme = presenter.renderMode
            // The end index is inclusive. For example, with linkCount 12 and from 10, to is
            // min(11, 14), which is 11.
            val to = min(cachedLinkInfo.linkCount - 1, from + delta - 1)
            cachedLinkInfo.addLinks(bookReader.getPageLinks(pageModel.tile, from, to, theme))
            presenter.moveToInnerPageFromAsync(viewInnerIndex)
            if (cachedLinkInfo.links.size != cachedLinkInfo.linkCount) {
                // The next chunk starts at the number of links already loaded, so each task
                // continues where the previous one stopped.
                val linksLoaded = cachedLinkInfo.links.size
                presenter.postLowPriorityTask("LoadPartialPageLinkTask") {
                    loadPartialPageLinks(
                        pageIndex,
                        linkInfo,
                        pageModel,
                        linksLoaded,
                    )
                }
            }
        }
    }

    override fun run() {
        if (!adobeAsyncBookReaderPresenter.isPageStillWanted(pageIndex)) {
            AppLogger.warn("MRA-810 >>> Calcul des liens pour index ${pageIndex} ANNULE, car devenu inutile puisque viewPageIndex: ${adobeAsyncBookReaderPresenter.pageController.viewPageIndex}")

            return
        }
        val pageModel = pageModels[pageIndex]
        val linkInfo = pageLinkInfoCache[pageIndex]
        if (!presenter.isPageModelValid(pageModel)) {
            return
        }
        // Work is done only when nothing is cached for the page. An existing entry is either
        // complete or still being filled by queued chunks.
        if (linkInfo == null) {
            val viewInnerIndex = presenter.innerPageIndex
            presenter.moveToInnerPageFromAsync(pageModel.pageNumber.toInt())
            val bookReader = presenter.bitmapBookReader
            val linksCount = bookReader.linkCount
            AppLogger.debug("pageIndex: $pageIndex, linkCount: $linksCount")
            val pageLinkInfo = PageLinkInfo(pageIndex, linksCount)
            val cache = pageLinkInfoCache
            // The new entry's size is counted before eviction runs, so it also counts toward the
            // limit.
            cache.totalSize += pageLinkInfo.memorySize
            cache.linkInfoByPage[pageIndex] = pageLinkInfo
            if (cache.totalSize > linkCacheLimit) {
                // Evict entries in sort order until the cache is back under its limit
                val sorted = ArrayList(cache.linkInfoByPage.values)
                Collections.sort(sorted)
                var i = 0
                while (cache.totalSize > linkCacheLimit && i < sorted.size) {
                    val evicted = sorted[i]
                    cache.linkInfoByPage.remove(evicted.pageIndex)
                    cache.totalSize -= evicted.memorySize
                    i++
                }
            }
            loadPartialPageLinks(pageIndex, pageLinkInfo, pageModel, 0)
            presenter.moveToInnerPageFromAsync(viewInnerIndex)
        }
    }

    companion object {
        private const val delta = 5
        /**
         * This limit is compared against the sum of memorySize over the cached entries.
         */
        private const val linkCacheLimit = 102400
    }
}
