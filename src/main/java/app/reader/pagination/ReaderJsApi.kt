/*
 * Extends the Readium JS bridge with app commands for search, TTS and settings, and works out from
 * the current ReadiumBookReader whether the reader theme is bypassed. findText and applySettings
 * post their work to the view, while setTtsEnabled evaluates on the calling thread. The Runnable
 * tasks in this package each call evaluateJavascript on an instance of it.
 */
package app.reader.pagination

import android.util.Log
import org.readium.sdk.android.launcher.model.ReadiumJSApi as JsApi
import app.reader.panels.ReaderActivityInterface
import app.reader.readium.ReadiumBookReader
import com.ixrovel.android.reader.views.readium.SnapshotCounter
import org.json.JSONException
import org.json.JSONObject
import org.readium.sdk.android.launcher.model.OpenPageRequest
import org.readium.sdk.android.launcher.model.ViewerSettings

class ReaderJsApi(jsLoader: JsApi.JSLoader,
                  val textZoomListener: TextZoomListener,
                  @JvmField val view: ReaderActivityInterface) : JsApi(jsLoader) {

    /**
     * Optional; applySettings skips the notification when it is null, while StylesChangedTask
     * requires it to be set.
     */
    var snapshotCounter: SnapshotCounter? = null

    fun findText(searchString: String, forward: Boolean) {
        view.post {
            evaluateJavascript("IxrovelReader.search.find(" + JSONObject.quote(searchString) + ", " + forward + ");")
        }
    }

    // True when the reader theme is bypassed: set on the reader, or the current spine item is fixed-layout.
    fun getBookReader(): Boolean {
        val bookReader = view.bookPresenter.getBookReader() as ReadiumBookReader
        return bookReader.themeDisabled || getProfile()
    }

    // True when the current spine item is fixed-layout.
    fun getProfile(): Boolean {
        val bookReader = view.bookPresenter.getBookReader() as ReadiumBookReader
        if (bookReader.getCurrentSpineItem() != null) {
            val currentSpineItem = bookReader.getCurrentSpineItem()
            // The getter is called again here, so !! relies on it returning the same non-null item
            // as in the check above.
            return currentSpineItem!!.isFixedLayout(bookReader.epubPackage)
        }
        return false
    }

    fun setTtsEnabled(enabled: Boolean) {
        evaluateJavascript("IxrovelReader.tts.setEnabled(" + enabled + ");")
    }

    /**
     * Each call re-reads the book reader's state inside the posted block, so the flags reflect the
     * current spine item when the block runs, not when it was posted.
     */
    override fun applySettings(viewerSettings: ViewerSettings) {
        view.post {
            // For a fixed-layout item the listener is skipped, e.g. zoom changes are not reported
            // while a fixed-layout page is current.
            if (!getProfile()) {
                textZoomListener.onTextZoomChanged(viewerSettings.c)
            }

            // viewerSettings.d gets the same bypass flag that is also sent to the script on the
            // next line.
            viewerSettings.d = getBookReader()

            evaluateJavascript("IxrovelReader.bypassTheme = " + getBookReader() + ';')
            try {
                evaluateJavascript("ReadiumSDK.reader.updateSettings(" + viewerSettings.b().toString() + ");")
            } catch (e: JSONException) {
                Log.e("ReadiumJSApi", "" + e.message, e)
            }
            snapshotCounter?.onEventStarted("MnoReadiumJsApi.updateSettings", true, SnapshotCounter.EventTriggered.SETTINGS_SET_BY_USER)
        }
    }

    /**
     * Receives viewerSettings.c from applySettings, only for non-fixed-layout items.
     */
    interface TextZoomListener {
        fun onTextZoomChanged(zoom: Int)
    }
}
