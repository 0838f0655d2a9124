/*
 * Lets page JavaScript open or close the reader's start-side drawer.
 */
package app.reader.webview.bridge

import android.view.Gravity
import android.webkit.JavascriptInterface
import app.reader.chrome.ReaderChromeBase
import app.reader.epub.ReadiumReaderView
import app.android.core.reader.presenters.webview.sdk.ReadiumBookPresenter

class MenuBridge(private val presenter: ReadiumBookPresenter) {

    @JavascriptInterface
    fun toggleMenu() {
        // JavascriptInterface methods run on a WebView background thread, so the drawer is touched
        // only on the UI thread. The casts throw if the view or host is of another type.
        presenter.readerView.runOnUi(Runnable {
            val readerView = presenter.readerView as ReadiumReaderView
            val host = readerView.host as ReaderChromeBase
            val drawerLayout = host.drawerLayout
            // With no drawer layout, the call does nothing.
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START)
                } else {
                    drawerLayout.openDrawer(Gravity.START)
                }
            }
        })
    }
}
