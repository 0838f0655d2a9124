/*
 * Base for injectors that build a script string from an EPUB package, each carrying the
 * InjectionPosition it is placed at.
 */
package app.reader.webview.readium.injectors

import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import org.readium.sdk.android.Package

abstract class ScriptInjector(open val position: InjectionPosition) {
    abstract fun buildScript(epubPackage: Package): String
}
