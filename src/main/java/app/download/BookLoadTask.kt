/*
 * Reloads the library after the database is opened again. It subclasses DatabaseOpenPresenter,
 * passing the application's delegate and the caller's OpenCallback up to it. On retry it reopens
 * through the parent, then runs a fresh BookLoader. Both listeners it hands over ignore every
 * progress event.
 */
package app.download

import app.cache.synchro.SynchroListener
import app.metadata.model.MetadataItem
import com.hw.cookie.ebookreader.model.Annotation
import com.hw.cookie.ebookreader.model.BookInfos
import com.ixrovel.android.library.BookariApplication

class BookLoadTask(application: BookariApplication, listener: DatabaseOpenPresenter.OpenCallback) :
    DatabaseOpenPresenter(application.delegate, listener) {
    private val application: BookariApplication

    init {
        this.application = application
    }

    override fun retry() {
        // Reopening must come before loading, since BookLoader reads the services straight away.
        super.openDatabase(null)
        // A new BookLoader is built on each retry, so its service fields are fetched from the
        // application again each time.
        BookLoader(application).loadAllData(BookInfosListener(), AnnotationListener())
    }

    /**
     * This listener and AnnotationListener only satisfy the SynchroListener parameters.
     */
    private class BookInfosListener() : SynchroListener<BookInfos> {
        override fun onMetadataLoaded() {}
        override fun onMetadataProgress(metadataItem: MetadataItem?) {}
        override fun onDocumentProgress(document: BookInfos) {
        }

        override fun onDocumentsLoaded() {}
    }

    private class AnnotationListener() : SynchroListener<Annotation> {
        override fun onMetadataLoaded() {}
        override fun onMetadataProgress(metadataItem: MetadataItem?) {}
        override fun onDocumentProgress(document: Annotation) {
        }

        override fun onDocumentsLoaded() {}
    }
}
