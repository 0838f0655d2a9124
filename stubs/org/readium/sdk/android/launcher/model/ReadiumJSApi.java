/*
 * Stand-in for org.readium.sdk.android.launcher.model.ReadiumJSApi of the Readium SDK launcher (shrunk name
 * n.c.a.a.a.a.d_2): the bridge that runs readium-js calls in the reader's web view through its JSLoader (shrunk d_2.a_2).
 * The tree names it JsApi (app.reader.pagination.ReaderJsApi extends it): evaluateJavascript is the launcher's loadJS,
 * applySettings its updateSettings.
 */
package org.readium.sdk.android.launcher.model;

import android.util.Log;

import org.json.JSONException;

public class ReadiumJSApi {

    private final JSLoader jsLoader;

    public ReadiumJSApi(JSLoader jsLoader) {
        this.jsLoader = jsLoader;
    }

    /** Runs that script in the web view, wrapped in a function. */
    public void evaluateJavascript(String script) {
        jsLoader.a("javascript:(function(){" + script + "})()");
    }

    /** Hands the reader's settings to readium-js. */
    public void applySettings(ViewerSettings viewerSettings) {
        try {
            evaluateJavascript("ReadiumSDK.reader.updateSettings(" + viewerSettings.b().toString() + ");");
        } catch (JSONException e) {
            Log.e("ReadiumJSApi", "" + e.getMessage(), e);
        }
    }

    /**
     * Opens the page that the request names, as the launcher's openSpineItemElementCfi, openSpineItemElementId,
     * openContentUrl and openSpineItemPage do: by the element's CFI, else its id, else the content URL, else the page
     * index in the spine item (its start when none).
     */
    public void updateLocator(OpenPageRequest request) {
        if (request == null) {
            return;
        }
        String idref = org.json.JSONObject.quote(request.a == null ? "" : request.a);
        if (request.c != null) {
            evaluateJavascript("ReadiumSDK.reader.openSpineItemElementCfi(" + idref + ", " + org.json.JSONObject.quote(request.c) + ");");
        } else if (request.f != null) {
            evaluateJavascript("ReadiumSDK.reader.openSpineItemElementId(" + idref + ", " + org.json.JSONObject.quote(request.f) + ");");
        } else if (request.d != null) {
            evaluateJavascript("ReadiumSDK.reader.openContentUrl(" + org.json.JSONObject.quote(request.d) + ", "
                    + org.json.JSONObject.quote(request.e == null ? "" : request.e) + ");");
        } else {
            evaluateJavascript("ReadiumSDK.reader.openSpineItemPage(" + idref + ", " + (request.b == null ? 0 : request.b) + ");");
        }
    }

    /** Runs a javascript: URL in the reader's web view (shrunk method name a). */
    public interface JSLoader {
        void a(String javascript);
    }
}
