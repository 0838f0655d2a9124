/*
 * Asks the reader's JavaScript bridge to lay out each loaded annotation and builds the popup state
 * used for text selection. For every annotation, a highlight asks for its boxes, and any other
 * annotation asks for its annotation info, using the spine idref and content CFI taken from its
 * start position.
 */
package app.reader.pagination

import app.reader.controller.AbstractAnnotationController
import app.reader.controller.AbstractBookPresenter
import app.reader.epub3.abr.AbrHighlightPresenter
import app.reader.epub3.abr.HighlightSelectionPresenter
import app.reader.readium.ReadingLocation
import com.hw.cookie.ebookreader.model.Annotation

class AnnotationHighlightPresenter(presenter: AbstractBookPresenter, annotationPresenter: AbstractAnnotationController) : AbrHighlightPresenter(presenter, annotationPresenter) {

    /**
     * This must be set before onAnnotationsLoaded runs, because that method unwraps it with !! and
     * throws if it is still null.
     */
    var bridge: ReaderJsApi? = null

    override fun onAnnotationsLoaded(annotationList: List<Annotation>) {
        val js = bridge!!
        for (annotation in annotationList) {
            // The start position is parsed into a ReadingLocation so that its spine idref and
            // content CFI can be put into the JavaScript call.
            val loc = ReadingLocation(annotation?.startPosition, true)
            val idref = loc.idref
            val contentCFI = loc.contentCFI
            // Highlights need their boxes drawn, while bookmarks and other annotations only need
            // their position info, so each kind calls a different JavaScript function.
            if (annotation.isHighlight) {
                js.evaluateJavascript("IxrovelReader.highlight.computeBoxesForCfi('${idref}', '${annotation.uuid}', '${contentCFI}')")
            } else {
                js.evaluateJavascript("IxrovelReader.bookmarks.computeAnnotationInfo('${idref}', '${annotation.uuid}', '${contentCFI}')")
            }
        }
    }

    override fun createPopupState(): HighlightSelectionPresenter {
        // The cast means this presenter only works when reader is a ReadiumReaderPresenter, and it
        // throws ClassCastException otherwise.
        return ReadiumSelectionPresenter(reader as ReadiumReaderPresenter, this, colors)
    }
}
