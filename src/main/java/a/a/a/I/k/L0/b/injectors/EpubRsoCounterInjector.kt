/*
 * Emits the external script tag whose element is later removed by the setter that
 * EpubReadingSystemInjector defines.
 */
package a.a.a.I.k.L0.b.injectors

import app.reader.webview.readium.injectors.ScriptInjector
import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import org.readium.sdk.android.Package

/**
 * Injects readium_epubReadingSystem_inject.js; the counter gives each request a distinct URL
 */
class EpubRsoCounterInjector : ScriptInjector(InjectionPosition.HEAD_START) {

    /**
     * The counter is pre-incremented on each call, so the first tag loads
     * /1/readium_epubReadingSystem_inject.js and the second /2/... It is never reset.
     */
    private var counter = 0

    override fun buildScript(mPackage: Package): String {
        return String.format(
            "<script id=\"readium_epubReadingSystem_inject2\" type=\"text/javascript\" src=\"/%d/readium_epubReadingSystem_inject.js\"> </script>",
            ++counter
        )
    }
}
