package a.a.a.I.k.L0.b.injectors

import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import java.util.Arrays

/**
 * Classe pour injecter le préchargement des feuilles de style dans l'en-tête du webview
 */
class CssPreloadInjector : AssetPreloadInjector(
    InjectionPosition.HEAD_TITLE_AFTER,
    Arrays.asList("css"),
    "style",
    "text/css"
) {

    override fun mimeTypeFor(extension: String): String {
        return mimeType
    }
}
