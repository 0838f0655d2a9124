/*
 * Contract for a reader screen: show web content, load a page by URL, or close.
 */
package app.reader.webview.view

interface ReaderView {

    fun displayWebPage()

    fun displayPage(url: String)

    fun finish()
}
