/*
 * HtmlInjector that adds an XpubHeadInjector when constructed, passing quiet through to the base
 * class.
 */
package app.android.core.reader.presenters.webview.sdk

import app.reader.epub3.abr.HtmlInjector
import app.reader.webview.epub3.head.XpubHeadInjector

class ReadiumDefaultPresenter (quiet: Boolean) : HtmlInjector(quiet) {
    init {
        addInjector(XpubHeadInjector())
    }
}
