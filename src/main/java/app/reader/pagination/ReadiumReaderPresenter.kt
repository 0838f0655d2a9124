package app.reader.pagination

import app.reader.callbacks.BookOpenCommand
import app.reader.controller.BaseTtsPresenter
import app.reader.epub3.abr.AbrHighlightPresenter
import app.reader.epub3.abr.AbrSearchPresenter
import app.reader.epub3.abr.AbrThemedPresenter
import app.reader.epub3.abr.AnnotationRepository
import app.reader.epub3.abr.Epub3AbrPresenter
import app.reader.chrome.ReaderChromeBase
import app.reader.panels.ReaderActivityInterface
import app.reader.readium.ReadingLocation
import app.reader.render.TouchInfo
import app.sync.api.SyncServiceProvider
import com.hw.cookie.ebookreader.model.Annotation
import com.ixrovel.android.prefs.ReaderPreferenceManager
import com.ixrovel.android.reader.activities.ReadiumWebViewFragment
import com.ixrovel.library.services.readerengines.ReaderSDK
import org.readium.sdk.android.launcher.model.OpenPageRequest
import org.readium.sdk.android.launcher.model.PaginationInfo
import timber.log.Timber

/**
 * The presenter of an EPUB 3 book shown by readium-js in a web view (ReadiumWebViewFragment); the scripts are run
 * through [readiumJsApi], which its components (styles, highlights, search, text-to-speech) share.
 */
class ReadiumReaderPresenter(
    serviceProvider: SyncServiceProvider,
    readerView: ReaderActivityInterface,
    bookOpenCommand: BookOpenCommand,
    readerPreferences: ReaderPreferenceManager,
    readerSDK: ReaderSDK
) : Epub3AbrPresenter(serviceProvider, readerView, bookOpenCommand, readerPreferences, readerSDK) {

    var fragment: ReadiumWebViewFragment? = null

    /** Whether the content in the web view has been rendered (an image can then be shown straight away). */
    @JvmField
    val imageState = RenderState()

    /** Set when the scripts prevented the default handling of the last gesture. */
    @JvmField
    var defaultPrevented = false

    /** Set to skip the hide/show of the page view around the next viewport move. */
    @JvmField
    var suppressViewportTask = false

    var readiumJsApi: ReaderJsApi? = null
        set(value) {
            field = value
            getBookReader3().bridge = value
            (pageSettings as ReadiumStyleApplier).jsApi = value
            (highlightPresenter as AnnotationHighlightPresenter).bridge = value
            (searchPresenter as ReadiumSearchPresenter2).bridge = value
            if (value != null) {
                (ttsPresenter as TtsController).readiumJSApi = value
            }
        }

    override fun createLayoutStrategy(readerActivityInterface: ReaderActivityInterface): BaseTtsPresenter {
        return TtsController(readerActivityInterface, this)
    }

    override fun createViewPresenter(readerActivityInterface: ReaderActivityInterface): AbrThemedPresenter {
        return ReadiumStyleApplier(this, (readerActivityInterface.getChrome() as ReaderChromeBase).activity)
    }

    override fun createPageTracker(): AnnotationRepository {
        return PageAnnotationLoader(this)
    }

    override fun createHighlightPresenter(): AbrHighlightPresenter {
        return AnnotationHighlightPresenter(this, annotationManager)
    }

    override fun createSearchHelper(): AbrSearchPresenter {
        return ReadiumSearchPresenter2(this)
    }

    /** Opens the spine item of a reading location (idref + CFI) at that CFI. */
    override fun gotoPosition(position: String, animated: Boolean) {
        val location = ReadingLocation(position, true)
        if (!location.isValid) {
            Timber.w("gotoPosition: invalid location %s", position)
            return
        }
        loadSpineItem(OpenPageRequest.b(location.idref, location.contentCFI))
    }

    /** A link tapped in the web view: an href of the book opens its spine item, any other leaves the reader. */
    override fun openLink(touchInfo: TouchInfo?, href: String) {
        val spineItem = getBookReader3().getSpineItemByHref(href.substringBefore('#'))
        if (spineItem != null) {
            loadSpineItem(OpenPageRequest.forElement(spineItem.idRef, href.substringAfter('#', "").ifEmpty { null }))
        } else {
            openExternalLink(href, false)
        }
    }

    override fun applyLocationToAnnotation(position: Annotation) {
        position.setStartPosition(getBookReader3().currentHref)
    }

    override fun refreshViews() {
    }

    override fun prepareReaderViews() {
    }

    override fun loadSpineItem(locator: OpenPageRequest?) {
        webViewHolder.detachServer(locator)
    }

    fun beginRender() {
        imageState.rendering = true
    }

    fun setRenderComplete(complete: Boolean) {
        imageState.complete = complete
    }

    fun finishRender(complete: Boolean) {
        imageState.rendering = false
        imageState.complete = complete
    }

    /** readium-js reported a new pagination: the last open page becomes the current one. */
    fun applyPagination(paginationInfo: PaginationInfo) {
        val openPages = paginationInfo.openPages
        if (openPages.isEmpty()) {
            Timber.d("onPaginationChanged, openPages is Empty !!! $paginationInfo")
            return
        }
        val page = openPages[openPages.size - 1]
        val readiumPackage = readiumPackage ?: return
        val spineItem = readiumPackage.getSpineItem(page.c)
        val pageInfo = ReadiumPageInfo(readiumPackage, spineItem, page)
        val bookReader = getBookReader3()
        bookReader.progress = pageInfo
        readerHost.runOnUi(Runnable {
            createPageModels(openPages, pageInfo)
            onPaginationChanged(page, pageInfo, bookReader.currentHref, true)
            computeAnnotationsForCurrentSpineItem(false)
            readerHost.invalidatePages(false)
        })
    }

    /** The render state of the web view's content. */
    class RenderState {
        var rendering = false
        var complete = false

        fun isReady(): Boolean = complete && !rendering
    }
}
