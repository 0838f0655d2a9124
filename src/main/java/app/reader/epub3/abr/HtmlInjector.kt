/*
 * Rewrites HTML and XHTML resources as they are served by splicing script text from registered
 * injectors into the markup; other MIME types yield null. For each injection position in
 * declaration order, the scripts of that position's injectors are concatenated and inserted around
 * the first match of the position's regex.
 */
package app.reader.epub3.abr

import app.http.server.ResourceResolver
import logging.core.AppLogger
import app.multimap.ListMultiValueMap
import app.reader.webview.readium.injectors.ScriptInjector
import org.apache.commons.lang3.StringUtils
import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import org.readium.sdk.android.ManifestItem
import org.readium.sdk.android.Package
import java.nio.charset.Charset

open class HtmlInjector(val quiet: Boolean) : ResourceResolver {

    /**
     * Keyed by each injector's position when it is added, so injectors must be registered before
     * resolve runs for their scripts to appear.
     */
    val injectors = ListMultiValueMap.createHashed<InjectionPosition, ScriptInjector>()

    override fun resolve(data: ByteArray,
                         mime: String,
                         uriPath: String,
                         item: ManifestItem,
                         mPackage: Package): ByteArray? {
        if (mime == "text/html" ||
                mime == "application/xhtml+xml") {
            if (!quiet) AppLogger.Log2.debug("=== INJECT, PRE-PROCESSING HTML: $uriPath, MIME: $mime")
            val utf8 = Charset.forName("UTF-8")
            var html = String(data, utf8)
            for (pos in InjectionPosition.values().asSequence()) {
                val injScript = StringBuilder("")
                // The filter skips an injector whose position no longer equals the key it was
                // stored under.
                for (injector in injectors.valuesFor(pos).filter { it.position == pos }) {
                    injScript.append(injector.buildScript(mPackage))
                }
                val injectScript = injScript.toString()
                val pattern = pos.pattern
                val beforeOrAfter = pos.relativePosition === InjectionPosition.RelativePosition.AFTER
                // An empty document or an empty combined script leaves html unchanged.
                html = if (StringUtils.isEmpty(html) || StringUtils.isEmpty(injectScript))
                    html
                else
                    html.replaceFirst(pattern.toRegex(), (if (beforeOrAfter) "$1${Regex.escapeReplacement(injectScript)}" else "${Regex.escapeReplacement(injectScript)}$1"))
            }
            return html.toByteArray(utf8)
        }
        return null
    }

    fun addInjector(injector: ScriptInjector) {
        injectors.put(injector.position, injector)
    }
}
