package app.android.core.reader.presenters.webview.sdk

import app.reader.pagination.BookFileStore
import org.json.JSONObject

class JavascriptCaller(private val mJSLoader: n.c.a.a.a.a.d_2.a_2) {
    var webViewBridge: BookFileStore? = null

    private fun evaluateScript(javascript: CharSequence) {
        val message = "loadJS: $javascript"
        p.a.a_2.d.a(message)
        f.b.a.a.c.b_2.a().b(Runnable {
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
            p.a.a_2.d.j("callJS not triggered because callbackId is null when calling function $functionName")
            return
        }
        val builder = StringBuilder(functionName)
        builder.append("(").append(callbackId)
        if (n.a.a.c.a_2.a(args)) {
            args.forEach { o: Any? ->
                builder.append(", ")
                if (o is CharSequence) {
                    builder.append(toJsStringLiteral(o))
                } else {
                    builder.append(o)
                }
            }
        }
        builder.append(")")
        evaluateScript(builder)
    }

    private fun toJsStringLiteral(value: CharSequence): String {
        return JSONObject.quote(value.toString())
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }
}
