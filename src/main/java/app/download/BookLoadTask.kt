package app.download

import app.cache.synchro.SynchroListener
import app.metadata.model.MetadataItem
import com.hw.cookie.ebookreader.model.Annotation
import com.hw.cookie.ebookreader.model.BookInfos
import com.ixrovel.android.library.BookariApplication

class BookLoadTask(application: BookariApplication, listener: DatabaseOpenPresenter.OpenCallback) :
    DatabaseOpenPresenter(application, listener) {
    private val application: BookariApplication

    init {
        this.application = application
    }

    override fun retry() {
        super.openDatabase(null)
        BookLoader(application).loadAllData(BookInfosListener(), AnnotationListener())
    }

    private class BookInfosListener() : SynchroListener<BookInfos> {
        override fun onStart() {}
        override fun onAdd(metadataItem: MetadataItem?) {}
        override fun onUpdate(document: BookInfos) {
        }

        override fun onStop() {}
    }

    private class AnnotationListener() : SynchroListener<Annotation> {
        override fun onStart() {}
        override fun onAdd(metadataItem: MetadataItem?) {}
        override fun onUpdate(document: Annotation) {
        }

        override fun onStop() {}
    }
}
