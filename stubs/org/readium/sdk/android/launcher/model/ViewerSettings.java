/*
 * Stand-in for org.readium.sdk.android.launcher.model.ViewerSettings of the Readium SDK launcher: the reader's
 * settings that are handed to readium-js (ReadiumSDK.reader.updateSettings) as JSON.
 * Members keep the names the callers use: a_4 spread mode, b scroll mode, c font size (percent),
 * d "use the book's own style" flag, a() scrolled, b() the JSON.
 */
package org.readium.sdk.android.launcher.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewerSettings {

    public enum SyntheticSpreadMode {
        AUTO("auto"),
        DOUBLE("double"),
        SINGLE("single");

        public final String value;

        SyntheticSpreadMode(String value) {
            this.value = value;
        }
    }

    public enum ScrollMode {
        AUTO("auto"),
        DOCUMENT("scroll-doc"),
        CONTINUOUS("scroll-continuous");

        public final String value;

        ScrollMode(String value) {
            this.value = value;
        }
    }

    public SyntheticSpreadMode a_4;
    public ScrollMode b;
    public int c;
    public boolean d;
    public int columnGap;

    public ViewerSettings(SyntheticSpreadMode syntheticSpreadMode, ScrollMode scrollMode, int fontSize, int columnGap) {
        this.a_4 = syntheticSpreadMode;
        this.b = scrollMode;
        this.c = fontSize;
        this.columnGap = columnGap;
    }

    /** Whether the content scrolls (document or continuous) instead of being paginated. */
    public boolean a() {
        return b != null && b != ScrollMode.AUTO;
    }

    /** The settings as readium-js reads them. */
    public JSONObject b() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("syntheticSpread", (a_4 == null ? SyntheticSpreadMode.AUTO : a_4).value);
        json.put("scroll", (b == null ? ScrollMode.AUTO : b).value);
        json.put("fontSize", c);
        json.put("columnGap", columnGap);
        return json;
    }

    @Override
    public String toString() {
        return "ViewerSettings{" + a_4 + ", " + b + ", fontSize=" + c + ", columnGap=" + columnGap + ", " + d + "}";
    }
}
