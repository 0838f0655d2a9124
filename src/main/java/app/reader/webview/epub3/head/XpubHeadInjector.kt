/*
 * Adds the xpub stylesheet and public API script at the start of each chapter's head.
 */
package app.reader.webview.epub3.head

import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import app.reader.webview.readium.injectors.ScriptInjector

class XpubHeadInjector : ScriptInjector(InjectionPosition.HEAD_START) {

    /**
     * The package is ignored, so every book gets the same markup. Its root-relative paths resolve
     * against the origin serving the content.
     */
    override fun buildScript(mPackage: org.readium.sdk.android.Package): String {
        return "<link xmlns=\"http://www.w3.org/1999/xhtml\" href=\"/xpub-js/xpub.css\" rel=\"stylesheet\" /><script type=\"text/javascript\" src=\"/xpub-js/public_api.js\"> </script>"
    }
}
