/*
 * Stand-in for org.readium.sdk.android.launcher.model.PaginationInfo of the Readium SDK launcher (shrunk name
 * n.c.a.a.a.a.c_2): the pagination that readium-js reports (onPaginationChanged); a(json) reads it.
 */
package org.readium.sdk.android.launcher.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaginationInfo {

    public final String pageProgressionDirection;
    public final boolean isFixedLayout;
    public final int spineItemCount;
    public final List<Page> openPages = new ArrayList<>();

    public PaginationInfo(String pageProgressionDirection, boolean isFixedLayout, int spineItemCount) {
        this.pageProgressionDirection = pageProgressionDirection;
        this.isFixedLayout = isFixedLayout;
        this.spineItemCount = spineItemCount;
    }

    /** Reads the JSON of readium-js's pagination event (its paginationInfo member, or the object itself). */
    public static PaginationInfo a(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject info = root.has("paginationInfo") ? root.getJSONObject("paginationInfo") : root;
        PaginationInfo paginationInfo = new PaginationInfo(info.optString("pageProgressionDirection", "ltr"),
                info.optBoolean("isFixedLayout"), info.optInt("spineItemCount"));
        JSONArray openPages = info.optJSONArray("openPages");
        if (openPages != null) {
            for (int i = 0; i < openPages.length(); i++) {
                paginationInfo.openPages.add(Page.fromJson(openPages.getJSONObject(i)));
            }
        }
        return paginationInfo;
    }

    @Override
    public String toString() {
        return "PaginationInfo{" + pageProgressionDirection + ", fixedLayout=" + isFixedLayout + ", spineItemCount="
                + spineItemCount + ", openPages=" + openPages + "}";
    }
}
