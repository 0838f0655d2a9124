package app.android.core.reader.presenters.webview.sdk

import app.reader.epub3.abr.AbrThemedPresenter
import app.android.utils.ReadiumThemeBuilder
import app.reader.readium.ReadingLocation

/**
 * Tâche d'ouverture d'une page.
 */
class OpenPageTask(private val presenter: ReadiumBookPresenter) : Runnable {

    override fun run() {
        val ca = presenter.currentAnnotation
        val readingLocation = ReadingLocation(ca)
        p.a.a_2.d.a("Location: $readingLocation")

        val locator =
            if (readingLocation.isValid) n.c.a.a.a.a.a_2.b(readingLocation.idref, readingLocation.contentCFI)!!
                .also { p.a.a_2.d.a("openPageRequestData: $it") }
            else null

        presenter.webViewHolder.updateOrientation()

        val bookReader = presenter.getBookReader()
        bookReader.updateScrollMode(presenter.pagination)
        val viewerSettings = bookReader.viewerSettings

        val themedPresenter = presenter.themePresenter as AbrThemedPresenter

        val builder = themedPresenter.createThemeBuilder() as ReadiumThemeBuilder

        presenter.webViewHolder.detachServer(locator)

        // On applique le thème
        themedPresenter.applyTheme(bookReader, builder)

        // On applique les réglages de style
        presenter.webViewHolder.applySettings(viewerSettings)
    }
}
