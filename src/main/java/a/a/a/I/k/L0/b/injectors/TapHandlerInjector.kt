/*
 * Injects at head start a script that wraps Node.prototype.addEventListener. Before the native
 * method runs, any element that registers a click, tap, mouseup or touchend listener is marked
 * with the ixrovel:tapHandler attribute.
 */
package a.a.a.I.k.L0.b.injectors

import app.reader.webview.readium.injectors.ScriptInjector
import com.ixrovel.android.reader.presenters.webview.epub3.injectors.InjectionPosition
import org.readium.sdk.android.Package

class TapHandlerInjector : ScriptInjector(InjectionPosition.HEAD_START) {
    override fun buildScript(mPackage: Package): String {
        // The native method is applied with the original arguments, so listeners still register as
        // before. trimIndent removes the shared leading indentation of the literal.
        return """
<script type="text/javascript">
//<![CDATA[
    var mno_nativeAddEventListener = Node.prototype.addEventListener;
    Node.prototype.addEventListener = function(event, listener, useCapture) {
        var events = ['click', 'tap', 'mouseup', 'touchend'];
        if (this.tagName != 'html' && this.tagName != 'body' && this.setAttribute && events.indexOf(event) > -1) {
            this.setAttribute('ixrovel:tapHandler', 'true');
        }
        mno_nativeAddEventListener.apply(this, arguments);
    };//]]>
</script>""".trimIndent()
    }
}
