package app.android.core.reader.presenters.webview.sdk

import app.sync.api.SyncServiceProvider
import app.reader.callbacks.BookOpenCommand
import app.reader.epub3.abr.AbrThemedPresenter
import app.reader.epub3.abr.Epub3AbrPresenter
import app.reader.panels.ReaderActivityInterface
import app.reader.epub.ReadiumReaderView
import app.reader.readium.ReadingLocation
import app.reader.render.TouchInfo
import com.hw.cookie.ebookreader.model.Annotation
import com.ixrovel.android.prefs.ReaderPreferenceManager
import com.ixrovel.library.services.readerengines.ReaderSDK
import timber.log.Timber

class ReadiumBookPresenter(
    serviceProvider: SyncServiceProvider,
    readerView: ReaderActivityInterface,
    bookOpenCommand: BookOpenCommand,
    readerPreferences: ReaderPreferenceManager,
    readerSDK: ReaderSDK
) : Epub3AbrPresenter(serviceProvider, readerView, bookOpenCommand, readerPreferences, readerSDK) {

    /**
     * Apply the current location to the annotation to save.
     *
     * @param position The annotation position.
     */
    override fun applyLocationToAnnotation(position: Annotation) {
        position.setStartPosition(getBookReader3().currentHref)
    }

    /** Opens the spine item of a reading location (idref + CFI) at that CFI. */
    override fun gotoPosition(position: String, animated: Boolean) {
        val location = ReadingLocation(position, true)
        if (!location.isValid && position.contains("contentRefUrl")) { // a contents entry: its content URL
            loadSpineItem(org.readium.sdk.android.launcher.model.OpenPageRequest.fromJson(position))
            return
        }
        if (!location.isValid) {
            Timber.w("gotoPosition: invalid location %s", position)
            return
        }
        loadSpineItem(org.readium.sdk.android.launcher.model.OpenPageRequest.b(location.idref, location.contentCFI))
    }

    /** A link tapped in the web view: an href of the book opens its spine item, any other leaves the reader. */
    override fun openLink(touchInfo: TouchInfo?, href: String) {
        openExternalLink(href, false)
    }

    override fun getDefaultFontSize(): Int {
        return 100
    }

    override fun saveFontSize(fontSize: Int) {
        super.saveFontSize(fontSize)
        webViewHolder.applySettings(getBookReader3().viewerSettings)
    }

    override fun refreshViews() {
        Timber.d("=== Open page LEFT")
        onResume() // xpub shows a spine item as one page: the next page is the next spine item
    }

    /**
     * Crée le gestionnaire de vue pour le lecteur ReadiumSDK
     * @param readerView
     * @return un ReadiumThemePresenter
     */
    override fun createViewPresenter(readerView: ReaderActivityInterface): AbrThemedPresenter {
        return ReadiumThemePresenter(this, readerView as ReadiumReaderView)
    }

    override fun prepareReaderViews() {
        Timber.d("=== Open page LEFT")
        onPause() // the previous spine item
    }

    override fun loadSpineItem(locator: org.readium.sdk.android.launcher.model.OpenPageRequest?) {
        webViewHolder.detachServer(locator)
    }
}
