package app.android.core.reader.presenters.webview.sdk

import android.webkit.WebSettings
import app.reader.controller.AbstractBookPresenter
import app.reader.epub3.abr.AbrThemedPresenter
import app.reader.chrome.ReaderChromeBase
import app.reader.epub.ReadiumReaderView
import com.hw.cookie.ebookreader.engine.BookReader
import com.ixrovel.android.reader.views.EpubWebView
import com.ixrovel.utils.ThemeBuilder

/**
 * Gestionnaire de thème pour ReadiumSDK.
 */
class ReadiumThemePresenter(
    asyncBookReaderPresenter: AbstractBookPresenter,
    private val readiumReaderView: ReadiumReaderView
) : AbrThemedPresenter(
    asyncBookReaderPresenter,
    (readiumReaderView.host as ReaderChromeBase).activity
) {

    /**
     * Applique le zoom du texte des réglages du lecteur à la webview.
     *
     * @param bookReader   The BookReader.
     * @param themeBuilder The ThemeBuilder.
     * @return `true` if the web view exists.
     */
    override fun applyTheme(bookReader: BookReader, themeBuilder: ThemeBuilder): Boolean {
        val webView: EpubWebView? = readiumReaderView.webView
        if (webView != null) {
            presenter.readerHost.runOnUiThread(Runnable {
                val s: WebSettings = webView.settings
                s.setTextZoom(getBookReader().viewerSettings.c)
            })
            return true
        }
        return false
    }

}
