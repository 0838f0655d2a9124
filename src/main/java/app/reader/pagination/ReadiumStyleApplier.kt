/*
 * Applies a ReadiumCssBuilder theme to a web-view book by posting work to the reader host. That
 * work sends three JavaScript calls through jsApi: reader-level frame styles, a theme CSS string,
 * and page body styles. jsApi must be set before applyTheme is called. When the jsApi has a
 * snapshot counter, a StylesChangedTask is queued afterwards.
 */
package app.reader.pagination

import android.content.Context
import app.reader.controller.AbstractBookPresenter
import app.reader.epub3.abr.AbrThemedPresenter
import app.theme2.ReadiumCssBuilder
import com.hw.cookie.ebookreader.engine.BookReader
import com.ixrovel.utils.ThemeBuilder
import org.json.JSONArray

class ReadiumStyleApplier(asyncBookReaderPresenter: AbstractBookPresenter, context: Context) :
    AbrThemedPresenter(asyncBookReaderPresenter, context) {
    /**
     * Must be assigned before applyTheme. While it is null, applyTheme returns false and posts
     * nothing.
     */
    var jsApi: ReaderJsApi? = null

    override fun applyTheme(bookReader: BookReader, themeBuilder: ThemeBuilder): Boolean {
        // Any other builder type makes the call a no-op that returns false.
        val tb = themeBuilder as? ReadiumCssBuilder ?: return false
        if (this.jsApi == null) return false


        // The styling is deferred to the reader host's queue, so a true return means only that the
        // work was scheduled, not that it was applied.
        reader.readerHost.post {
            val jsApi = this.jsApi!!
            val viewerSettings = getBookReader().viewerSettings
            // Scripts run only when jsApi.getBookReader() returns false.
            if (!jsApi.getBookReader()) {
                val script = StringBuilder("ReadiumSDK.reader.setStyles(")
                val myStyles = JSONArray()
                if (!tb.isFixedLayout) {
                    // The bottom margin becomes vertical padding unless viewerSettings.a() is
                    // true. For example, a marginBottom of 24 gives padding "24px 0px".
                    val pageMargin = if (!viewerSettings.a()) tb.marginBottom else 0

                    val bodyStyle = ReadiumCssBuilder.createRule(".reflowable-content-frame")
                    // The background stays an empty string when no text color is set.
                    val bgColor = if (tb.textColor != null) {
                        ThemeBuilder.toHexColor(tb.computeColor() as Int?)
                    } else ""
                    bodyStyle.declarations["background-color"] = bgColor
                    bodyStyle.declarations["padding"] = pageMargin.toString() + "px 0px"

                    myStyles.put(ReadiumCssBuilder.CssRule.toJson(bodyStyle))
                }
                // For fixed layout the array stays empty, so the script sent is
                // ReadiumSDK.reader.setStyles([]);.
                jsApi.evaluateJavascript(script.append(myStyles).append(");").toString())

                // The CSS built from viewerSettings is placed between single quotes inside the
                // script.
                jsApi.evaluateJavascript(
                    "IxrovelReader.theme.set('${
                        tb.buildCss(viewerSettings)
                    }');"
                )

                val pageScript = StringBuilder().append("Helpers.setStyles(")

                val myPageStyles = JSONArray()
                if (!tb.isFixedLayout) {
                    val bodyStyle = ReadiumCssBuilder.createRule("body")
                    // Unlike the frame rule above, this background is set whether or not textColor
                    // exists.
                    bodyStyle.declarations["background-color"] =
                        ThemeBuilder.toHexColor(tb.computeColor())

                    myPageStyles.put(ReadiumCssBuilder.CssRule.toJson(bodyStyle))
                }

                jsApi.evaluateJavascript(pageScript.append(myPageStyles).append(");").toString())

                // A StylesChangedTask is queued on the view only when a snapshot counter exists.
                if (jsApi.snapshotCounter != null) {
                    jsApi.view.post(StylesChangedTask(jsApi))
                }
            }
        }

        return true
    }
}
