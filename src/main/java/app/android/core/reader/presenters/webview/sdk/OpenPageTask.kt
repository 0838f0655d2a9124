/*
 * Runnable that reopens the book at the presenter's current annotation. It turns the annotation
 * into a reading location, builds an open-page request only when that location is valid, and
 * updates orientation and scroll mode. It then passes the request to the web view holder, and only
 * after that applies the theme and the viewer settings.
 */
package app.android.core.reader.presenters.webview.sdk

import app.reader.epub3.abr.AbrThemedPresenter
import app.theme2.ReadiumCssBuilder
import app.reader.readium.ReadingLocation
import timber.log.Timber

/**
 * Tâche d'ouverture d'une page.
 */
class OpenPageTask(private val presenter: ReadiumBookPresenter) : Runnable {

    override fun run() {
        val ca = presenter.currentAnnotation
        val readingLocation = ReadingLocation(ca)
        Timber.d("Location: $readingLocation")

        // An invalid location gives null, which detachServer receives unchanged. For a valid
        // location, !! throws if the request factory returns null.
        val locator =
            if (readingLocation.isValid) org.readium.sdk.android.launcher.model.OpenPageRequest.b(readingLocation.idref, readingLocation.contentCFI)!!
                .also { Timber.d("openPageRequestData: $it") }
            else null

        presenter.webViewHolder.updateOrientation()

        val bookReader = presenter.getBookReader3()
        bookReader.updateScrollMode(presenter.pagination)
        val viewerSettings = bookReader.viewerSettings

        // Both casts throw ClassCastException when the page settings are not an AbrThemedPresenter
        // or the builder is not a ReadiumCssBuilder.
        val themedPresenter = presenter.pageSettings as AbrThemedPresenter

        val builder = themedPresenter.createThemeBuilder() as ReadiumCssBuilder

        presenter.webViewHolder.detachServer(locator)

        // On applique le thème
        themedPresenter.applyTheme(bookReader, builder)

        // On applique les réglages de style
        presenter.webViewHolder.applySettings(viewerSettings)
    }
}
