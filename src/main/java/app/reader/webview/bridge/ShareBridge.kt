/*
 * Lets page JavaScript open the system share chooser with plain text.
 */
package app.reader.webview.bridge

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

class ShareBridge(private val context: Context) {

    @JavascriptInterface
    fun share(message: String) {
        val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message as CharSequence)
        // The same text is also put under "sms_body", the extra key that SMS apps read for the
        // message body.
        sharingIntent.putExtra("sms_body", message as CharSequence)

        context.startActivity(sharingIntent)
    }

}
