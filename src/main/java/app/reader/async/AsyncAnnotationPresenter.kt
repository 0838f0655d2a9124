/*
 * Fills a page model with the annotations that belong to it and precomputes their highlight
 * rectangles. onPageModelReady first filters a snapshot of the controller's annotations under the
 * controller's lock. It then replaces the page's annotation list under the page's lock. Finally it
 * builds highlight rects: in paged layout a ViewHighlightRects loaded from the bitmap reader for
 * the page tile, otherwise a CachedHighlightRects keyed by each highlight's text range.
 */
package app.reader.async

import app.page.model.PageModel
import app.model2.TextRange
import app.reader.controller.AbstractAnnotationController
import app.reader.render.CachedHighlightRects
import app.reader.render.ViewHighlightRects
import app.reader.search.AbstractBookReader as BitmapBookReader
import com.hw.cookie.ebookreader.engine.BookReader
import com.hw.cookie.ebookreader.model.Annotation
import com.hw.cookie.ebookreader.model.Highlight

class AsyncAnnotationPresenter(private val presenter: AsyncBookReaderPresenter) : AbstractAnnotationController(presenter) {

    /**
     * The cast throws ClassCastException when the inherited reader is not a bitmap reader, so this
     * controller only works with one.
     */
    override fun getBookReader(): BookReader = super.getBookReader() as BitmapBookReader

    override fun onPageModelReady(pageModel: PageModel) {
        var visibleAnnotations: ArrayList<Annotation>
        // Copying under this object's lock keeps the loop from seeing changes to annotations
        // mid-iteration. Kept entries have a start position, are accepted by bookmarkHelper and
        // come from the current reader's SDK.
        synchronized(this) {
            val allAnnotations = ArrayList(annotations)
            visibleAnnotations = ArrayList()
            for (annotation in allAnnotations) {
                if (annotation.startPosition != null && bookmarkHelper.accepts(annotation) && annotation.readerSdk == getBookReader().readerSdk) {
                    visibleAnnotations.add(annotation)
                }
            }
        }
        // Clearing and refilling under the page's lock keeps code that also locks on the page
        // model from seeing a half-filled list.
        synchronized(pageModel) {
            pageModel.annotations.clear()
            pageModel.annotations.addAll(visibleAnnotations)
        }
        if (presenter.isPagedLayout()) {
            val highlightPresenter = presenter.highlightPresenter as AsyncHighlightPresenter
            val annotations = pageModel.annotations
            val rects = ViewHighlightRects(pageModel.tile)
            rects.loadHighlights(highlightPresenter.getBitmapReader(), annotations)
            pageModel.highlightRects = rects
        } else {
            val highlightPresenter = presenter.highlightPresenter as AsyncHighlightPresenter
            val annotations = pageModel.annotations
            val rects = CachedHighlightRects()
            for (annotation in annotations) {
                if (annotation.isHighlight) {
                    val highlight = annotation as Highlight
                    val range = TextRange(highlight.startPosition, highlight.endPosition)
                    val pageNumber = pageModel.internalPageNumber
                    // Passing this page as both start and end makes collectBoxes visit one page,
                    // so the result holds at most this page's boxes. Annotations that are not
                    // highlights get no entry in rectsByHighlight.
                    val boxesMultiValueMap = highlightPresenter.collectBoxes(range, pageNumber, pageNumber)
                    val boxes = ArrayList(boxesMultiValueMap.valuesFor(pageModel.internalPageNumber))
                    rects.rectsByHighlight.put(TextRange(highlight.startPosition, highlight.endPosition), boxes)
                }
            }
            pageModel.highlightRects = rects
        }
    }

}
