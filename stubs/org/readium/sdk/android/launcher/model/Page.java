/*
 * Stand-in for org.readium.sdk.android.launcher.model.Page of the Readium SDK launcher (shrunk name n.c.a.a.a.a.b_2):
 * one open page as readium-js reports it. Fields keep the names the callers use:
 * a_4 page index in the spine item, b page count of the spine item, c idref, d index of the spine item.
 */
package org.readium.sdk.android.launcher.model;

import org.json.JSONObject;

public class Page {

    public final int a_4;
    public final int b;
    public final String c;
    public final int d;

    public Page(int spineItemPageIndex, int spineItemPageCount, String idref, int spineItemIndex) {
        this.a_4 = spineItemPageIndex;
        this.b = spineItemPageCount;
        this.c = idref;
        this.d = spineItemIndex;
    }

    static Page fromJson(JSONObject json) {
        return new Page(json.optInt("spineItemPageIndex"), json.optInt("spineItemPageCount"),
                json.optString("idref"), json.optInt("spineItemIndex"));
    }

    @Override
    public String toString() {
        return "Page{spineItemPageIndex=" + a_4 + ", spineItemPageCount=" + b + ", idref=" + c + ", spineItemIndex=" + d + "}";
    }
}
