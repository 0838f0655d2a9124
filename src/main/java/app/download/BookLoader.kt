/*
 * Prepares the stored files, books, annotations and metadata after the database opens, then may
 * start a cloud sync. The constructor takes four services from the application. loadAllData then
 * calls them in a fixed order and logs how long each init took. Book and annotation services are
 * cast to GenericDocumentService to reach init, renaming and orphan cleanup. A
 * TooRecentDatabaseException is logged and ends the run, so every later step is skipped.
 */
package app.download

import app.annotation.service.AnnotationRepository
import app.annotation.service.AnnotationServiceImpl
import app.annotation.service.BookInfosRepository
import app.cache.synchro.SynchroListener
import app.cloud.CloudServiceBase
import app.cloud.sync.CloudSubscriptionStore
import app.files.LocaleUtils
import app.metadata.model.MetadataItem
import app.cache.synchro.GenericDocumentService
import app.prefs.SharedPrefsStoreFactory
import app.synchro.manager.StoredFileManager
import com.hw.cookie.document.metadata.TypeMetadata
import com.hw.cookie.ebookreader.model.Annotation
import com.hw.cookie.ebookreader.model.BookInfos
import com.ixrovel.android.cloud.services.BackgroundSyncService
import com.ixrovel.android.cloud.services.SyncServiceType
import com.ixrovel.android.library.BookariApplication
import com.ixrovel.android.library.model.TooRecentDatabaseException
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class BookLoader internal constructor(private val application: BookariApplication) {
    val storedFileService: StoredFileManager
    val bookService: BookInfosRepository
    val annotationService: AnnotationRepository
    private val cloudService: CloudServiceBase

    // Replaces language metadata names longer than two characters with the parsed locale's language code
    private fun updateEntryLanguages() {
        for (metadata in (bookService as GenericDocumentService<*>).getDocumentsOfType(TypeMetadata.LANGUAGE).filterIsInstance<MetadataItem>()) {
            // StringUtils.length gives 0 for a null name, so such entries are never renamed.
            if (metadata != null && StringUtils.length(metadata.name) > 2) {
                val locale = LocaleUtils.toLocale(metadata.name)
                if (locale != null) {
                    (bookService as GenericDocumentService<*>).renameMetadata(metadata, locale.language)
                }
            }
        }
    }

    fun loadAllData(
        bookListener: SynchroListener<BookInfos>,
        annotationListener: SynchroListener<Annotation>
    ) {
        // All steps below run on the calling thread, one after another.
        val logger = Timber.asTree()
        try {
            // This stays lowered for the calling thread after the method returns.
            Thread.currentThread().priority = Thread.MIN_PRIORITY
            logger.d("startLoading")
            // The account id is read first; it is only applied after the book service has loaded.
            val accountUuid: Int = cloudService.getSubscription().getAccountUuid()

            // The t0, t1 and t2 marks split the log into per-service timings: for example, with t0
            // = 1000 and t1 = 1250, stored-file init logs 250ms.
            val t0 = System.currentTimeMillis()
            storedFileService.init()

            val t1 = System.currentTimeMillis()
            logger.d("#### storedFileService initialized in: " + (t1 - t0) + "ms")
            (bookService as GenericDocumentService<BookInfos>).init(bookListener)

            val t2 = System.currentTimeMillis()
            logger.d("#### bookService initialized in: " + (t2 - t1) + "ms")
            // The page index is set from the account id between the book and annotation loads.
            application.delegate.setPageIndex(accountUuid)
            (annotationService as GenericDocumentService<Annotation>).init(annotationListener)

            logger.d("#### annotationService initialized in: " + (System.currentTimeMillis() - t2) + "ms")

            // Languages are renamed after both services have loaded, so the metadata list is
            // complete.
            updateEntryLanguages()

            val bm = application.delegate
            logger.d(">>> loadOtherDataOnAsync")
            // The log calls this async; whether it is depends on the delegate.
            bm.loadOtherData()

            // The log labels say initAllMetadatas, but the call made is deleteOrphanMetadata, once
            // for books and once for annotations.
            logger.d(">>> bookService.initAllMetadatas")
            (bookService as GenericDocumentService<*>).deleteOrphanMetadata()
            logger.d("<<< bookService.initAllMetadatas")
            logger.d(">>> annotationService.initAllMetadatas")
            (annotationService as GenericDocumentService<*>).deleteOrphanMetadata()
            logger.d("<<< annotationService.initAllMetadatas")

            logger.d(">>> cloudService.startSyncOnStartupIfNeeded")

            // The sync preference defaults to true, so a missing setting behaves as enabled when
            // the subscription is valid.
            if (cloudService.hasValidSubscription() &&
                (cloudService.preferences.prefs as SharedPrefsStoreFactory).preferences
                    .getBoolean("syncOnPowerUp", true)
            ) {
                BackgroundSyncService.startSync(
                    (cloudService as CloudSubscriptionStore).application,
                    true,
                    setOf(SyncServiceType.BOOKARI_CLOUD),
                    false
                )
            }
            logger.d("<<< cloudService.startSyncOnStartupIfNeeded");
        } catch (vtre: TooRecentDatabaseException) {
            // Only this exception is caught; any other failure propagates to the caller.
            logger.e(vtre)
        }
    }

    /**
     * These four getters fill the services used above; the init block is their only assignment.
     */
    init {
        storedFileService = application.delegate.getSyncManager()
        bookService = application.getProgressTracker()
        annotationService = application.getHighlighter()
        cloudService = application.getPrinter()
    }
}
