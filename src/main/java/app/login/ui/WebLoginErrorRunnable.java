/*
 * Parses the stored content as JSON and logs it as an error list under the WebLoginActivity tag.
 * Content that does not parse is logged with the parser's message instead, and nothing else
 * happens in either case.
 */
package app.login.ui;

import android.util.Log;

import app.core.json.JsonObject;

import com.ixrovel.android.store.login.WebLoginActivity;
import com.ixrovel.json.JSONException;

public final class WebLoginErrorRunnable implements Runnable {
    public final WebLoginActivity.JsLoginBridge bridge;
    public final String content;

    public WebLoginErrorRunnable(WebLoginActivity.JsLoginBridge jsLoginBridge, String str) {
        this.bridge = jsLoginBridge;
        this.content = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            JsonObject json = new JsonObject(this.content);
            Log.i("WebLoginActivity", new StringBuilder().append("Errors[").append(json).append("]").toString());
        } catch (JSONException e) {
            Log.i("WebLoginActivity", "Not a valid JSON content: " + e.getMessage());
            return;
        }
    }
}
