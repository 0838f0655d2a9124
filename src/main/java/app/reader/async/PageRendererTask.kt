/*
 * Renders one page for the async presenter, or re-publishes its cached model. When rendering is
 * disabled, the page is removed from pendingPages and nothing else happens. A valid cached model
 * is pushed as is. Otherwise the task checks that the page is still wanted, moves the reader to
 * the page, renders it, and moves back to the index the view was on.
 */
package app.reader.async

import logging.core.AppLogger
import app.reader.open.PrioritizedTask

internal class PageRendererTask(private val bitmapAsyncBookReaderPresenter: AsyncBookReaderPresenter, private val pageIndex: Int) : Runnable {
    var task: PrioritizedTask? = null
    override fun run() {
        val pageToRender = bitmapAsyncBookReaderPresenter.pageModelCache.getPage(pageIndex)
        // This check comes before the validity check, so even a valid cached model is not pushed
        // while rendering is off.
        if (!bitmapAsyncBookReaderPresenter.isRenderingEnabled) {
            bitmapAsyncBookReaderPresenter.pendingPages.remove(pageIndex)
            return
        }
        if (bitmapAsyncBookReaderPresenter.isPageModelValid(pageToRender)) {
            AppLogger.debug("MRA-810 >>> PageRendererTask.execute() for index: $pageIndex, Already a valid page model, simply pushing it..., ${Thread.currentThread().name}")
            bitmapAsyncBookReaderPresenter.pushPageModel(pageToRender)
        } else {
            AppLogger.debug("MRA-810 >>> PageRendererTask.execute() for index: $pageIndex, No valid page model, doing a rendering..., ${Thread.currentThread().name}")
            val start = System.currentTimeMillis()
            // The current inner index is captured before moving, so it can be restored once
            // rendering is done.
            val viewInnerIndex = bitmapAsyncBookReaderPresenter.getInnerPageIndex()
            if (!bitmapAsyncBookReaderPresenter.isPageStillWanted(pageIndex)) {
                AppLogger.warn("MRA-810 >>> Rendu pour index $pageIndex ANNULE, car devenu inutile puisque viewPageIndex: ${bitmapAsyncBookReaderPresenter.pageController.viewPageIndex}")
                bitmapAsyncBookReaderPresenter.pendingPages.remove(pageIndex)
                return
            }
            bitmapAsyncBookReaderPresenter.moveToInnerPageFromAsync(pageIndex)
            bitmapAsyncBookReaderPresenter.renderInnerPage(true)
            // The view's index is restored so the reader's position is unchanged once the task
            // ends.
            bitmapAsyncBookReaderPresenter.moveToInnerPageFromAsync(viewInnerIndex)
            val time = System.currentTimeMillis() - start
            AppLogger.debug("MRA-734 >>> Time:${time}ms <<< returning from PageRendererTask $pageIndex, ${Thread.currentThread().name}")
        }
    }
}
