/*
 * Sends JavaScript to the reader's web view through the loader's a method, always posting the call
 * to the Android main thread with RxJava's scheduler. callFunction builds a call to
 * xpub.callFunction from a callback id and arguments. Text arguments are quoted as JSON string
 * literals, other values are appended in their string form, and the result goes through the same
 * path as execute.
 */
package app.android.core.reader.presenters.webview.sdk

import app.reader.pagination.BookFileStore
import org.json.JSONObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.apache.commons.lang3.ArrayUtils
import timber.log.Timber

class JavascriptCaller(private val mJSLoader: org.readium.sdk.android.launcher.model.ReadiumJSApi.JSLoader) {
    @JvmField
    var webViewBridge: BookFileStore? = null

    /** Runs a script in the web view. */
    fun execute(javascript: CharSequence) = evaluateScript(javascript)

    private fun evaluateScript(javascript: CharSequence) {
        val message = "loadJS: $javascript"
        Timber.d(message)
        // scheduleDirect lets callers on any thread use this. Wrapping the script in an
        // immediately invoked function keeps its var declarations out of the page's global scope.
        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            mJSLoader.a(
                "javascript:(function(){"
                        + javascript
                        + "})()"
            )
        })
    }

    fun callFunction(callbackId: Int?, vararg args: Any?) {
        val functionName = "xpub.callFunction"

        // Si le paramètre n'est pas renseigné, on journalise un avertissement et on sort
        if (callbackId == null) {
            Timber.w("callJS not triggered because callbackId is null when calling function $functionName")
            return
        }
        val builder = StringBuilder(functionName)
        builder.append("(").append(callbackId)
        if (ArrayUtils.isNotEmpty(args)) {
            args.forEach { o: Any? ->
                builder.append(", ")
                if (o is CharSequence) {
                    builder.append(toJsStringLiteral(o))
                } else {
                    // Non-text values go through toString, so null becomes null and numbers stay
                    // bare. For example, callFunction(3, "a", 2) produces xpub.callFunction(3,
                    // "a", 2).
                    builder.append(o)
                }
            }
        }
        builder.append(")")
        evaluateScript(builder)
    }

    /**
     * JSONObject.quote escapes quotes, backslashes and control characters. U+2028 and U+2029 are
     * escaped as well, because they end a line inside older JavaScript string literals.
     */
    private fun toJsStringLiteral(value: CharSequence): String {
        return JSONObject.quote(value.toString())
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }
}
