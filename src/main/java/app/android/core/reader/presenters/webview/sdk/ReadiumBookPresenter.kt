package app.android.core.reader.presenters.webview.sdk

import app.sync.api.SyncServiceProvider
import app.reader.callbacks.BookOpenCommand
import app.reader.epub3.abr.AbrThemedPresenter
import app.reader.epub3.abr.Epub3AbrPresenter
import app.reader.panels.ReaderActivityInterface
import app.reader.epub.ReadiumReaderView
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
        position.setStartPosition(bookReader.currentHref)
    }

    override fun getDefaultFontSize(): Int {
        return 100
    }

    override fun saveFontSize(fontSize: Int) {
        super.saveFontSize(fontSize)
        webViewHolder.applySettings(bookReader.viewerSettings)
    }

    override fun refreshViews() {
        Timber.d("=== Open page LEFT")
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
    }

    override fun loadSpineItem(locator: org.readium.sdk.android.launcher.model.OpenPageRequest?) {
        webViewHolder.detachServer(locator)
    }
}
