package a.a.a.I.k.L0.b.injectors

import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import java.util.Arrays

/**
 * Classe pour injecter le préchargement des polices d'écriture dans l'en-tête du webview
 */
class FontPreloadInjector : AssetPreloadInjector(
    InjectionPosition.HEAD_TITLE_AFTER,
    Arrays.asList("ttf", "otf", "woff", "woff2"),
    "font",
    "unused"
) {

    override fun mimeTypeFor(extension: String): String {
        return "font/$extension"
    }
}
