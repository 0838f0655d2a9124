/*
 * Refreshes a page model's annotations, but only while the current spine item is fixed-layout,
 * finding them by the idref derived from the page's href; otherwise the model's list is left
 * untouched.
 */
package app.reader.pagination

import app.reader.epub3.abr.AnnotationRepository
import app.page.model.PageModel
import app.reader.readium.ReadingLocation

class PageAnnotationLoader(asyncBookReaderPresenter: ReadiumReaderPresenter) : AnnotationRepository(asyncBookReaderPresenter) {

    override fun onPageModelReady(pageModel: PageModel) {
        if (bookReader.getCurrentSpineItem() != null && bookReader.getCurrentSpineItem().isFixedLayout(bookReader.epubPackage)) {
            val annotations = findAnnotations(ReadingLocation(pageModel.href, true).idref)
            // Clearing and refilling under the model's lock keeps code that also locks pageModel
            // from seeing the list between clear and addAll.
            synchronized(pageModel) {
                pageModel.annotations.clear()
                pageModel.annotations.addAll(annotations)
            }
        }
    }

}
