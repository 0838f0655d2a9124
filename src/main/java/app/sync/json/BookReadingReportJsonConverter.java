/*
 * Serializes only a book's reading position, its page count and last read page, on top of the
 * common fields, to report reading progress; it cannot parse JSON.
 */
package app.sync.json;

import android.util.Log;

import com.ixrovel.json.JSONException;

import app.json.convert.JsonConverter;
import app.core.json.JsonObject;
import app.synchro.SyncBook;

public class BookReadingReportJsonConverter extends SyncBookConverter<SyncBook> implements JsonConverter<SyncBook> {

    public final boolean force;

    public BookReadingReportJsonConverter() {
        // The no-argument constructor turns force on, so these reports carry force set to true.
        this.force = true;
    }

    public BookReadingReportJsonConverter(boolean useForce) {
        this.force = useForce;
    }

    @Override
    public SyncBook fromJson(JsonObject obj) throws JSONException {
        // Always throws, so this converter can only be used for outgoing data.
        throw new UnsupportedOperationException("SyncBookLastReadingReportJSONConverter is not supposed to extract data from JSON");
    }

    @Override
    public JsonObject convert(SyncBook book) {
        JsonObject json = new JsonObject();
        toJson(book, json);

        try {
            json.put("nbPages", book.nbPages);
            json.put("lastReadPage", book.lastReadPage);
            if (force) {
                json.put("force", Boolean.TRUE);
            }
        } catch (JSONException je) {
            Log.e("SyncBookLastReadingReportJSONConverter", "" + je.getMessage());
        }

        return json;
    }
}
