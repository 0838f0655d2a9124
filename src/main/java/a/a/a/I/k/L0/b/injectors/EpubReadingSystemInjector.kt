/*
 * Injects an inline script at the start of head that defines a one-shot
 * window.readium_set_epubReadingSystem. When that function is called, it stores its argument as
 * navigator.epubReadingSystem and then undefines itself, so a second call fails. It also removes
 * its own script element and the one with id readium_epubReadingSystem_inject2, which
 * EpubRsoCounterInjector emits.
 */
package a.a.a.I.k.L0.b.injectors

import app.reader.webview.readium.injectors.ScriptInjector
import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import org.readium.sdk.android.Package

class EpubReadingSystemInjector : ScriptInjector(InjectionPosition.HEAD_START) {

    /**
     * The package is ignored and the markup is constant. The CDATA markers keep the script body
     * valid if the chapter is parsed as XHTML.
     */
    override fun buildScript(mPackage: Package): String {
        // Defines window.readium_set_epubReadingSystem, which sets navigator.epubReadingSystem and removes both injected scripts
        return "<script id=\"readium_epubReadingSystem_inject1\" type=\"text/javascript\">\n" +
                "//<![CDATA[\n" +
                "window.readium_set_epubReadingSystem = function (obj) {\n" +
                "window.navigator.epubReadingSystem = obj;\n" +
                "window.readium_set_epubReadingSystem = undefined;\n" +
                "var el1 = document.getElementById(\"readium_epubReadingSystem_inject1\");\n" +
                "if (el1 && el1.parentNode) { el1.parentNode.removeChild(el1); }\n" +
                "var el2 = document.getElementById(\"readium_epubReadingSystem_inject2\");\n" +
                "if (el2 && el2.parentNode) { el2.parentNode.removeChild(el2); }\n" +
                "};\n" +
                "//]]>\n" +
                "</script>"
    }
}
