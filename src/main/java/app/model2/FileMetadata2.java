/*
 * Book file metadata (title, authors, publisher, page count) is kept both as fields and as a JSON
 * string. One constructor parses the JSON into the fields and the other builds the JSON from the
 * fields, using the same keys. JSON errors are logged, not thrown, so fields set before the
 * failure keep their values and the rest stay at their defaults.
 */
package app.model2;

import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.util.StringBuilders;

import com.ixrovel.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import util.text.TextUtils2;

public class FileMetadata2 {
    public final List<String> authors;
    public String json;
    public int pageCount;
    public String publisher;
    public String title;

    public FileMetadata2(String json) {
        this.json = json;
        this.authors = new ArrayList();
        try {
            // A null string parses as an empty object, so the title and publisher become null, the
            // authors list stays empty and the page count is 0.
            JsonObject j = json != null ? new JsonObject(json) : new JsonObject();
            this.title = j.getString("title", null);
            JsonArray a = j.getJsonArray("authors");
            this.authors.clear();
            if (a != null) {
                for (int i = 0; i < a.size(); i++) {
                    this.authors.add(a.getString(i));
                }
            }
            this.publisher = j.getString("publisher", null);
            // The page count is stored under the key nbPages in both directions.
            this.pageCount = j.getInt("nbPages", 0);
        } catch (JSONException e) {
            StringBuilders.logError(e, new StringBuilder(""), "FileMetadata", e);
        }
    }

    /**
     * The given authors list becomes the field itself, so later changes to that list show through
     * here, but the JSON string is built once and does not follow them.
     */
    public FileMetadata2(String title, List<String> authors, String publisher, int pageCount) {
        this.title = title;
        this.authors = authors;
        this.publisher = publisher;
        this.pageCount = pageCount;
        try {
            JsonObject j = new JsonObject();
            j.put("title", this.title);
            JsonArray a = new JsonArray();
            for (String author : authors) {
                a.values.add(author);
            }
            j.put("authors", a);
            j.put("publisher", this.publisher);
            j.put("nbPages", pageCount);
            this.json = j.toString();
        } catch (JSONException e) {
            StringBuilders.logError(e, new StringBuilder(""), "FileMetadata", e);
        }
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FileMetadata2)) {
            return false;
        }
        FileMetadata2 other = (FileMetadata2) obj;
        if (this.pageCount != other.pageCount) {
            return false;
        }
        if (!TextUtils2.equalsNullSafe(this.title, other.title)) {
            return false;
        }
        if (!TextUtils2.equalsNullSafe(this.publisher, other.publisher)) {
            return false;
        }
        // Author order is ignored: the lists match when they are the same size and this list
        // contains every author of the other.
        return this.authors.size() == other.authors.size() && this.authors.containsAll(other.authors);
    }
}
