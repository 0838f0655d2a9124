package app.download

import app.annotation.service.AnnotationRepository
import app.annotation.service.AnnotationServiceImpl
import app.annotation.service.BookInfosRepository
import app.cache.synchro.SynchroListener
import app.cloud.CloudServiceBase
import app.cloud.sync.CloudSubscriptionStore
import app.files.LocaleParser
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
        for (metadata in bookService.getDocumentsOfType(TypeMetadata.LANGUAGE)) {
            if (metadata != null && StringUtils.length(metadata.name) > 2) {
                val locale = LocaleParser.parse(metadata.name)
                if (locale != null) {
                    bookService.renameMetadata(metadata, locale.language)
                }
            }
        }
    }

    fun loadAllData(
        bookListener: SynchroListener<BookInfos>,
        annotationListener: SynchroListener<Annotation>
    ) {
        val logger = Timber.asTree()
        try {
            Thread.currentThread().priority = Thread.MIN_PRIORITY
            logger.d("startLoading")
            val accountUuid: Int = cloudService.endUserContract.getAccountUuid()

            val t0 = System.currentTimeMillis()
            storedFileService.init()

            val t1 = System.currentTimeMillis()
            logger.d("#### storedFileService initialized in: " + (t1 - t0) + "ms")
            bookService.init(bookListener)

            val t2 = System.currentTimeMillis()
            logger.d("#### bookService initialized in: " + (t2 - t1) + "ms")
            (annotationService as AnnotationServiceImpl).dao.updateUserBeforeSynchro(accountUuid)
            annotationService.init(annotationListener)

            logger.d("#### annotationService initialized in: " + (System.currentTimeMillis() - t2) + "ms")

            updateEntryLanguages()

            val bm = application.delegate
            logger.d(">>> loadOtherDataOnAsync")
            bm.loadOtherData()

            logger.d(">>> bookService.initAllMetadatas")
            bookService.deleteOrphanMetadata()
            logger.d("<<< bookService.initAllMetadatas")
            logger.d(">>> annotationService.initAllMetadatas")
            annotationService.deleteOrphanMetadata()
            logger.d("<<< annotationService.initAllMetadatas")

            logger.d(">>> cloudService.startSyncOnStartupIfNeeded")

            if (cloudService.hasValidSubscription() &&
                (cloudService.preferences.apiClient.storeFactory as SharedPrefsStoreFactory).sharedPreferences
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
            logger.e(vtre)
        }
    }

    init {
        storedFileService = application.getSyncManager()
        bookService = application.getProgressTracker()
        annotationService = application.getHighlighter()
        cloudService = application.getPrinter()
    }
}
