/*
 * Drives text selection in the reader's web view. Touch callbacks update a shared
 * SelectionTouchInfo and send JavaScript requests through webView, and showSelection,
 * onSelectionExtended, onSelectionBounds and onSelectionEnded take boxes and CFIs back into that
 * same state. currentSelection and currentHighlight are shared by every method, so startSelection
 * or startEditing must run first, and the callbacks that find no selection log a warning and
 * return. Work moves between presenter tasks and the reader view's UI thread. pendingBoxesUpdate
 * holds at most one queued box request.
 */
package app.reader.pagination

import android.util.SparseIntArray
import app.eula.MathUtils
import app.core.json.JsonObject
import logging.core.AppLogger
import app.multimap.MultiValueMap
import app.reader.epub.ReadiumReaderView
import app.reader.epub3.abr.AbrHighlightPresenter
import app.reader.epub3.abr.Epub3AbrPresenter
import app.reader.epub3.abr.HighlightSelectionPresenter
import app.reader.readium.ReadingLocation
import app.reader.render.TouchInfo
import app.reader.selection.SelectionTouchInfo
import util.text.TextUtils2
import android.view.ViewConfiguration
import com.hw.cookie.ebookreader.model.Highlight
import com.hw.cookie.ebookreader.model.HighlightStyle
import com.ixrovel.android.library.BookariApplication
import com.hw.jpaper.util.PRectangle
import com.ixrovel.android.GestureDirection
import com.ixrovel.android.reader.presenters.HighlightPresenter
import com.ixrovel.json.JSONException

class ReadiumSelectionPresenter(presenter: ReadiumReaderPresenter, highlightPresenter: AnnotationHighlightPresenter, colorMap: SparseIntArray)
    : HighlightSelectionPresenter(presenter, highlightPresenter, colorMap) {

    /**
     * This must be set before a selection is edited, moved or ended, because the UI-thread tasks
     * unwrap it with !!.
     */
    var webView: ReaderJsApi? = null
    var currentSelection: SelectionTouchInfo? = null

    /**
     * This holds at most one box request. While it is non-null, runOrQueue replaces it instead of
     * running the new request.
     */
    var pendingBoxesUpdate: Runnable? = null

    /**
     * This is only non-null between a successful startSelection and endSelection, and it tracks
     * whether the gesture is still a tap.
     */
    var moveState: TouchState? = null

    /** Whether a finished selection is saved (and redrawn) at once, without waiting for the popup. */
    var autoUpdate = false

    /** The page a touch is on: the page number when two pages are shown, else the view's page index. */
    fun touchedPage(touchInfo: TouchInfo): Int = if (isDualPageMode) touchInfo.pageNumber else touchInfo.viewPageIndex

    /** The selection that a touch starts: a selection-style highlight on the touched page. */
    fun findHighlight(touchInfo: TouchInfo): Highlight {
        // The page index becomes the highlight's position value and both ends of its page range,
        // so a touch on page 3 gives startPage = endPage = 3.
        val pageIndex = touchedPage(touchInfo)
        return Highlight(null, null, null, pageIndex.toDouble()).apply {
            style = HighlightStyle.STYLE_SELECTION
            color = highlightPresenter.colors.get(HighlightStyle.STYLE_SELECTION.id)
            startPage = pageIndex
            endPage = pageIndex
        }
    }


    /**
     * Only currentSelection is cleared here, so moveState and pendingBoxesUpdate keep their values
     * across a reset.
     */
    override fun reset() {
        super.reset()

        currentSelection = null
    }

    override fun startEditing(highlight: Highlight, positionToEdit: HighlightPresenter.HighlightPosition, touchInfo: TouchInfo) {
        // Editing an existing highlight moves the end chosen by positionToEdit instead of always
        // moving End, as startSelection does.
        currentSelection = SelectionTouchInfo(touchInfo, positionToEdit, touchedPage(touchInfo))
        this.currentHighlight = highlight
        highlightPresenter.applyHighlightStyle(highlight)

        // The JavaScript call runs on the UI thread and passes the highlight's content CFI so that
        // the start and end CFIs can be worked out.
        highlightPresenter.reader.readerView.runOnUiThread(object : Runnable {
            override fun run() {
                val loc = ReadingLocation(highlight.startPosition, true)
                webView!!.evaluateJavascript("IxrovelReader.highlight.computeStartAndEndCfisForSelection('${loc.contentCFI}')")
            }
        })
    }

    override fun endSelection(touchInfo: TouchInfo) {
        presenter.postTask("EndSectionTask", object : Runnable {
            override fun run() {
                // Clearing moveState stops any further tap tracking for this gesture.
                moveState = null

                // If no selection was started, the task ends here without calling JavaScript.
                val sel = currentSelection ?: return
                sel.currentTouch = touchInfo
                highlightPresenter.reader.readerView.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The CFIs may still be null if no boxes have come back yet, and string
                        // concatenation then writes null into the script.
                        webView!!.evaluateJavascript("IxrovelReader.highlight.notifyEndSelection('" + sel.startCfi + "', '" + sel.endCfi + "')")
                    }
                })
            }
        })
    }

    override fun updateSelection(touchInfo: TouchInfo, finished: Boolean) {

        // A finished update is ignored because endSelection handles the end of a gesture.
        if (finished) {
            return
        }

        presenter.postTask("MoveSectionTask", object : Runnable {
            override fun run() {
                val sel = currentSelection ?: return
                val state = moveState
                // Tap tracking only happens when startSelection could load the touched page.
                if (state != null) { // check for tap gesture
                    val prevTI = sel.currentTouch
                    val oldTI = touchInfo
                    if (state.tapConfirmed) {
                        val downTI = state.startTouchInfo
                        // a tap stays confirmed while either movement is too small or both go the same horizontal way
                        val downDir = GestureDirection.fromMovement(downTI.touchX - prevTI.touchX, downTI.touchY - prevTI.touchY)
                        val prevDir = GestureDirection.fromMovement(prevTI.touchX - oldTI.touchX, prevTI.touchY - oldTI.touchY)
                        // Once it is false it stays false, because the else branch keeps it false
                        // on later moves.
                        state.tapConfirmed = (downDir == GestureDirection.NONE || prevDir == GestureDirection.NONE
                                || (downDir == prevDir && downDir.isHorizontal))
                    } else {
                        state.tapConfirmed = false
                    }
                }
                sel.currentTouch = touchInfo

                val themePresenter = (presenter as Epub3AbrPresenter).pageSettings
                val verticalMargin = themePresenter.getPageMargins().top

                if (!sel.endSelected) {
                    // This simplifies to "current touch is the starting touch, or it has moved
                    // past the touch slop". With a slop of 16 px, a 10 px drag leaves the end
                    // unselected and a 20 px drag selects it. Once set, it is never re-checked.
                    sel.endSelected = !(sel.currentTouch !== sel.touch &&
                        !(MathUtils.distance((sel.touch.displayX - sel.currentTouch.displayX).toFloat(),
                        (sel.touch.displayY - sel.currentTouch.displayY).toFloat()) > ViewConfiguration.get(BookariApplication.instance).scaledTouchSlop))
                }

                // Until the finger has moved past the slop, no boxes are requested, so tiny
                // jitters do not start a selection.
                if (sel.endSelected) { // else nothing to do really
                    runOrQueue(object : Runnable {
                        override fun run() {
                            val js = webView!!
                            // The density is read inside the UI-thread task because the view is
                            // read there.
                            val density = ((presenter as Epub3AbrPresenter).readerView as ReadiumReaderView).getDensity()
                            // currentSelection is read again because it may have been reset
                            // between posting this task and running it.
                            val sel = currentSelection

                            if (sel != null) {
                                val sb = StringBuilder("IxrovelReader.highlight.computeBoxesForPositions(")
                                val jObj = JsonObject()
                                try {
                                    val touch = JsonObject()

                                    val cur = sel.currentTouch
                                    // Screen pixels are divided by density for the page's
                                    // coordinates. For example, touchX 300 at density 2 gives x
                                    // 150, and y also has the top page margin subtracted.
                                    touch.put("x", (cur.touchX / density).toInt())
                                    touch.put("y", (cur.touchY / density).toInt() - verticalMargin)

                                    jObj.put("touch", touch)
                                    // The CFI sent is the end that stays fixed: the end CFI when
                                    // positionToEdit has ordinal 0, and the start CFI otherwise.
                                    jObj.put("cfi", if (sel.positionToEdit.ordinal == 0) sel.endCfi else sel.startCfi)
                                } catch (e: JSONException) {
                                    AppLogger.Log2.error(e)
                                }

                                sb.append(jObj.toString()).append(")")
                                js.evaluateJavascript(sb.toString())
                            }
                        }
                    })
                }
            }
        })
    }

    override fun startSelection(touchInfo: TouchInfo) {

        lastTouchInfo = touchInfo
        currentSelection = SelectionTouchInfo(touchInfo, HighlightPresenter.HighlightPosition.End, touchedPage(touchInfo))
        currentHighlight = findHighlight(touchInfo)

        // If the page model cannot be loaded, the selection and highlight are still set, but
        // moveState stays null, so no tap tracking happens.
        if (presenter.loadPageModel(touchedPage(touchInfo)) == null) {
            return
        }

        moveState = TouchState(touchedPage(touchInfo), touchInfo)
    }

    override fun showSelection(boxes: List<PRectangle>, startCFI: String, endCFI: String) {

        val sel = currentSelection
        if (sel == null) {
            AppLogger.Log2.warn("notifySelectionBoxes-currentSelectionTouchInfos is null")
            return
        }

        val hl = currentHighlight
        var prevStart = sel.startCfi
        var prevEnd = sel.endCfi
        // The first reply after a selection starts sets the whole range from the reported CFIs.
        if (prevStart == null || prevEnd == null) {
            // we don't have selections set yet first we update the selection range
            sel.startCfi = startCFI
            sel.endCfi = endCFI
            sel.startSelected = false
        } else {
            // When the end is being moved and the reported start still equals the stored start,
            // only the end follows. If not, the touch has crossed the start, and the reported
            // start becomes the new end. For example, stored start A with a reply of Z..A gives
            // end = Z.
            if (sel.positionToEdit == HighlightPresenter.HighlightPosition.End) {
                sel.startSelected = !TextUtils2.areEqual(startCFI, prevStart)
                if (TextUtils2.areEqual(sel.startCfi, startCFI)) {
                    sel.endCfi = endCFI
                } else {
                    sel.endCfi = startCFI
                }
            } else if (sel.positionToEdit == HighlightPresenter.HighlightPosition.Beginning) {
                sel.startSelected = !TextUtils2.areEqual(endCFI, prevEnd)
                if (TextUtils2.areEqual(sel.endCfi, startCFI)) {
                    sel.startCfi = endCFI
                } else {
                    sel.startCfi = startCFI
                }
            }
        }

        // This throws if currentHighlight is null, so a selection must have set it first.
        applySelectionBoxes(boxes, hl!!)
    }

    override fun onSelectionExtended(boxes: List<PRectangle>, startCFI: String, endCFI: String) {

        val sel = currentSelection
        if (sel == null) {
            AppLogger.Log2.warn("notifySelectionExtended-currentSelectionTouchInfos is null")
            return
        }
        val hl = currentHighlight
        // An extended selection takes the reported range as it is, with no check for crossed ends.
        sel.startCfi = startCFI
        sel.endCfi = endCFI
        sel.startSelected = false

        applySelectionBoxes(boxes, hl!!)
    }

    override fun onSelectionEnded(boxes: List<PRectangle>, cfi: String, text: String) {

        val hl = currentHighlight
        // The boxes are grouped by page. The keys give the highlight's page range, and each page's
        // boxes are stored on that page's model.
        val mapped = (highlightPresenter as AbrHighlightPresenter).splitRectanglesByPage(boxes)

        // set page range here
        if (!mapped.isEmpty() && hl != null) {
            hl.setPageRange(mapped.keys())
        }

        // The CFI, text and boxes are handed to a presenter task so the page models are updated
        // off this callback.
        presenter.postTask("endSelectionTask", EndSelectionTask(this, hl, cfi, text, mapped))
    }

    /**
     * This task attaches the ended selection to every loaded page it covers, then shows it on the
     * UI thread. It throws if the highlight is null.
     */
    private class EndSelectionTask(val outer: ReadiumSelectionPresenter, val highlight: Highlight?,
                                   val cfi: String, val text: String, val selectionBoxes: MultiValueMap<Int, PRectangle>) : Runnable {

        override fun run() {
            // Both positions are set to the single reported CFI, and sectionId is given the
            // selected text.
            highlight!!.startPosition = cfi
            highlight.endPosition = cfi
            highlight.sectionId = text

            for (i in selectionBoxes.keys()) {
                val page = (outer.presenter as Epub3AbrPresenter).loadPageModel(i)

                // Pages whose model cannot be loaded are skipped, and they get neither rects nor
                // the annotation.
                if (page != null) {
                    page.highlightRects.setRects(highlight, selectionBoxes.valuesFor(i))
                    page.addAnnotation(highlight)
                }
            }

            // With autoUpdate on, the highlight is redrawn now instead of after the popup.
            if (outer.autoUpdate) {
                (outer.highlightPresenter as AbrHighlightPresenter).refreshHighlight(highlight)
            }

            outer.highlightPresenter.reader.readerView.runOnUiThread(ApplyBoxesRunnable(this))
        }

        private class ApplyBoxesRunnable(private val task: EndSelectionTask) : Runnable {
            override fun run() {
                task.outer.showHighlight(task.highlight, task.selectionBoxes)
            }
        }
    }

    override fun onSelectionBounds(startCFI: String, endCFI: String) {

        val sel = currentSelection
        if (sel == null) {
            AppLogger.Log2.warn("selectionStarted-currentSelectionTouchInfos is null")
            return
        }
        sel.startCfi = startCFI
        sel.endCfi = endCFI
        sel.startSelected = false
    }

    /**
     * The page range is only changed when there are boxes and a highlight, so an empty map keeps
     * the old range.
     */
    override fun onHighlightCoordinates(highlight: Highlight?, mapBoxes: MultiValueMap<Int, PRectangle>) {
        if (!mapBoxes.isEmpty() && highlight != null) {
            highlight.setPageRange(mapBoxes.keys())
        }
    }

    /**
     * With no queued request, q is posted to the UI thread right away. Otherwise q replaces the
     * queued request, and the earlier one is dropped unrun.
     */
    fun runOrQueue(q: Runnable?) {
        if (pendingBoxesUpdate == null) {
            (presenter as Epub3AbrPresenter).readerView.runOnUiThread(q)
        } else {
            AppLogger.Log2.debug("=== DROPPING boxes request :-)")
            pendingBoxesUpdate = q
        }
    }

    fun applySelectionBoxes(list: List<PRectangle>, highlight: Highlight) {
        val mapped = (highlightPresenter as AbrHighlightPresenter).splitRectanglesByPage(list)
        val sel = currentSelection
        // This is true when the end is edited and the start has moved, or when the beginning is
        // edited and the start has not moved.
        val reachedRight = sel!!.startSelected && sel.positionToEdit == HighlightPresenter.HighlightPosition.End || !sel.startSelected && sel.positionToEdit == HighlightPresenter.HighlightPosition.Beginning

        val highlightPresenter = highlightPresenter as AbrHighlightPresenter
        val colorIndex = highlight.color
        highlightPresenter.updateSelection(highlight, mapped, colorIndex, highlight.highlightStyle, reachedRight)

        // Any queued request is run now. Because the slot is still non-null afterwards,
        // runOrQueue(null) takes its else branch and empties it.
        pendingBoxesUpdate?.run()
        if (pendingBoxesUpdate != null) {
            runOrQueue(null)
        }
    }
}
