/*
 * Stand-in for org.readium.sdk.android.launcher.model.OpenPageRequest of the Readium SDK launcher (shrunk name
 * n.c.a.a.a.a.a_2): a request to readium-js to open a page, by idref, page index, CFI, content URL or element id.
 * Members keep the names the callers use: fields a..f in the order of the constructor's parameters,
 * b(idref, cfi) builds a request, c(location) reads the idref of a location, d() is the JSON. The tree also names the
 * class Locator, with of(idref), forElement(idref, elementId), fromJson(json): the launcher's fromIdref, fromElementId,
 * fromJSON.
 */
package org.readium.sdk.android.launcher.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPageRequest {

    /** idref of the spine item. */
    public final String a;
    /** page index inside the spine item. */
    public final Integer b;
    /** CFI of an element inside the spine item. */
    public final String c;
    /** URL of the content, relative to sourceFileHref. */
    public final String d;
    /** href of the file that the content URL was read from. */
    public final String e;
    /** id of an element. */
    public final String f;

    public OpenPageRequest(String idref, Integer spineItemPageIndex, String elementCfi, String contentRefUrl,
                           String sourceFileHref, String elementId) {
        this.a = idref;
        this.b = spineItemPageIndex;
        this.c = elementCfi;
        this.d = contentRefUrl;
        this.e = sourceFileHref;
        this.f = elementId;
    }

    /** A request for the element at that CFI in the spine item of that idref. */
    public static OpenPageRequest b(String idref, String elementCfi) {
        return new OpenPageRequest(idref, null, elementCfi, null, null, null);
    }

    /** A request for the start of the spine item of that idref. */
    public static OpenPageRequest of(String idref) {
        return new OpenPageRequest(idref, null, null, null, null, null);
    }

    /** A request for the element of that id in the spine item of that idref. */
    public static OpenPageRequest forElement(String idref, String elementId) {
        return new OpenPageRequest(idref, null, null, null, null, elementId);
    }

    /** Reads a request from its JSON (as d() writes it). */
    public static OpenPageRequest fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new OpenPageRequest(o.optString("idref", null),
                o.has("spineItemPageIndex") ? Integer.valueOf(o.getInt("spineItemPageIndex")) : null,
                o.optString("elementCfi", null), o.optString("contentRefUrl", null),
                o.optString("sourceFileHref", null), o.optString("elementId", null));
    }

    /** The idref that a location (the JSON of a reading location) names; throws if it is not such JSON. */
    public static String c(String location) throws JSONException {
        return new JSONObject(location).getString("idref");
    }

    /** The request as readium-js reads it. */
    public JSONObject d() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("idref", a);
        json.putOpt("spineItemPageIndex", b);
        json.putOpt("elementCfi", c);
        json.putOpt("contentRefUrl", d);
        json.putOpt("sourceFileHref", e);
        json.putOpt("elementId", f);
        return json;
    }

    @Override
    public String toString() {
        return "OpenPageRequest{idref=" + a + ", spineItemPageIndex=" + b + ", elementCfi=" + c + ", contentRefUrl=" + d
                + ", sourceFileHref=" + e + ", elementId=" + f + "}";
    }
}
