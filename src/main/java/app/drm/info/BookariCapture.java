/*
 * Wraps a JSON document, keeping the raw text in json and copying source, defaultView, cover and a
 * string-to-string views map out of it. Malformed JSON is logged rather than thrown, and the
 * holder comes back with whatever fields were set before the failure. Callers must therefore allow
 * any of those fields to be null.
 */
package app.drm.info;

import android.util.Log;

import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.shared.format.dates.DateFormats;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class BookariCapture {
    /**
     * Shared instance for books without capture data; optString defaults leave its string fields
     * empty, and views is an empty map.
     */
    public static final BookariCapture EMPTY = BookariCapture.fromJson("{}");

    public final String json;
    public String source;
    public String defaultView;
    public String cover;
    public Map<String, String> views;

    public BookariCapture(final String json) {
        // A null argument is stored as "{}", so json and toString never yield null.
        this.json = json == null ? "{}" : json;
    }

    public static BookariCapture fromJson(final String json) {
        final BookariCapture holder = new BookariCapture(json);
        try {
            final JSONObject jsonObject = new JSONObject(json);

            final int build = jsonObject.optInt("build");
            final String version = jsonObject.optString("version");
            holder.source = jsonObject.optString("source");
            holder.defaultView = jsonObject.optString("defaultView");
            final String frontCover = jsonObject.optString("frontPicture");
            holder.cover = jsonObject.optString("cover");

            final HashMap<String, String> allViews = new HashMap<String, String>();
            final JSONObject jsonViews = jsonObject.optJSONObject("views");
            if (jsonViews != null) {
                final Iterator<String> viewsIterator = jsonViews.keys();
                while (viewsIterator.hasNext()) {
                    final String viewName = viewsIterator.next();
                    // If getString throws here, the loop stops and the views assignment below is
                    // skipped, leaving views null.
                    final String name = jsonViews.getString(viewName);
                    allViews.put(viewName, name);
                }
            }
            holder.views = Collections.unmodifiableMap(allViews);

            final String date = jsonObject.optString("created");
            if (StringUtils.isNotEmpty(date)) {
                try {
                    // Parse failures are swallowed, so a malformed created value never affects the
                    // returned holder.
                    final String isoDateFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
                    DateFormats.getInstance().getFormat(isoDateFormat).parse(date);
                } catch (ParseException e) {
                }
            }
        } catch (JSONException e) {
            Log.e("BookariCapture", "fromJson failed for : " + json, e);
        }
        return holder;
    }

    @Override
    public String toString() {
        return "BookariCapture: " + json;
    }
}
