/*
 * Converts SyncBook objects to and from the JSON used for book sync. fromJson creates a SyncBook
 * bound to the base string, path transform and cover cache given to the constructor. It then fills
 * the common fields through the inherited fromJson and the book fields here. convert replaces the
 * parent's version: it writes nbPages and lastReadPage itself and never adds a force key, so the
 * false passed to the parent has no effect on its output.
 */
package app.sync.json;

import android.util.Log;

import com.ixrovel.json.JSONException;

import app.core.json.JsonObject;
import app.cover.CoverCache;
import app.synchro.SyncBook;
import app.metadata.model.FolderMetadata2;

public class BookJsonConverter extends BookReadingReportJsonConverter {
    public final String base;
    public final FolderMetadata2.PathTransform converter;
    public final CoverCache resources;

    public BookJsonConverter(String test, FolderMetadata2.PathTransform converter, CoverCache resources) {
        super(false);
        this.converter = converter;
        this.resources = resources;
        this.base = test;
    }

    @Override
    public SyncBook fromJson(JsonObject json) throws JSONException {
        SyncBook book = new SyncBook(base, converter, resources);
        fromJson(json, book);

        book.filename = json.getString("filename");
        book.folder = json.optString("folder", "root://");
        book.setChecksum(json.optString("md5", ""));
        book.isbn = json.optString("isbn", "");
        book.nbPages = json.getInt("nbPages", 0);
        book.lastReadPage = json.getInt("lastReadPage", 0);
        book.summary = json.optString("summary", null);
        book.size = json.getLong("size");
        // Some JSON keys differ from the field names: downloadFromBookstoreUrl fills downloadUrl
        // and drmLicenseId fills adeptId, and convert writes the same keys.
        book.downloadUrl = json.optString("downloadFromBookstoreUrl", null);
        book.drm = json.getInt("drm", 0);
        book.hasCopyright = json.getBoolean("hasCopyright", false);
        book.recommendation = json.getBoolean("recommendation", false);
        book.adeptId = json.optString("drmLicenseId", null);
        book.drmVendor = json.optString("drmVendor", null);
        book.drmAccount = json.optString("drmAccount", null);
        book.fileIdentifier = json.optString("fileIdentifier", null);
        book.fileMetadata = json.optString("fileMetadata", null);

        return book;
    }

    @Override
    public JsonObject convert(SyncBook book) {
        JsonObject json = new JsonObject();
        toJson(book, json);

        String cookie = null;

        try {
            json.put("filename", book.filename);
            json.put("folder", book.folder);
            json.put("md5", book.checksum);
            json.put("isbn", book.isbn);
            json.put("nbPages", book.nbPages);
            json.put("lastReadPage", book.lastReadPage);
            json.put("summary", book.summary);
            json.put("size", book.size);
            json.put("downloadFromBookstoreUrl", book.downloadUrl);
            // refInStore is written here, but fromJson does not read it back.
            json.put("refInStore", book.refInStore);
            json.put("cookie", cookie);
            json.put("drm", book.drm);

            json.put("hasCopyright", book.hasCopyright ? Boolean.TRUE : Boolean.FALSE);
            json.put("recommendation", book.recommendation ? Boolean.TRUE : Boolean.FALSE);

            json.put("drmLicenseId", book.adeptId);
            json.put("drmVendor", book.drmVendor);
            json.put("drmAccount", book.drmAccount);
            json.put("fileIdentifier", book.fileIdentifier);
            json.put("fileMetadata", book.fileMetadata);

        } catch (JSONException je) {
            // Prefixing an empty string turns a null exception message into the text "null", so
            // Log.e always gets a string.
            Log.e("SyncBookJSONConverter", "" + je.getMessage());
        }

        return json;
    }
}
