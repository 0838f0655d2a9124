/*
 * Builds a block of HTML preload link tags for each manifest item whose file extension is in the
 * suffix list, and returns it as the markup to inject at the chosen position. The first
 * buildScript call scans the package manifest and caches the text in preloadText. Later calls
 * return that cache whichever package is passed in.
 */
package a.a.a.I.k.L0.b.injectors

import app.reader.webview.readium.injectors.ScriptInjector
import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import org.apache.commons.io.FilenameUtils
import org.readium.sdk.android.ManifestItem
import org.readium.sdk.android.Package
import java.util.Locale

abstract class AssetPreloadInjector(
    override val position: InjectionPosition,
    val suffixes: List<String>,
    val assetType: String,
    val mimeType: String,
) : ScriptInjector(position) {
    
    private lateinit var preloadText: String

    /**
     * Subclasses map an already lowercased extension such as "css" to the value written into the
     * type attribute.
     */
    abstract fun mimeTypeFor(extension: String): String

    override fun buildScript(mPackage: Package): String {
        if (!::preloadText.isInitialized) {
            val str = StringBuffer("")
            
            // Recherche des éléments du manifeste correspondant aux suffixes (ex: css)
            val preloadItemList = arrayListOf<ManifestItem>()
            for (item in mPackage.manifestTable) {
                // Lowercasing means "Style.CSS" matches the suffix "css", so suffixes must be
                // given in lowercase to match anything.
                val extension = FilenameUtils.getExtension(item.href).lowercase(Locale.getDefault())
                if (suffixes.contains(extension)) {
                    preloadItemList.add(item)
                }
            }

            // Génération des balises <link> pour chaque fichier trouvé
            for (manifestItem in preloadItemList) {
                val manifestItemExtension = FilenameUtils.getExtension(manifestItem.href).lowercase(Locale.getDefault())
                // Each href is made root-relative by the leading slash, so "OEBPS/a.css" becomes
                // "/OEBPS/a.css".
                val line = "<link rel=\"preload\" href=\"/${manifestItem.href}\" as=\"$assetType\" type=\"${mimeTypeFor(manifestItemExtension)}\" crossorigin=\"anonymous\"/>\n"
                str.append(line)
            }
            preloadText = str.toString()
        }
        return preloadText
    }
}
