/*
 * Holds one book from the server's shared-book list with its sharing entries. fromJson builds it,
 * and CloudShareService compares it with the local rows of the same uniqueBookId.
 */
package app.cloud.share;

import app.core.json.JsonArray;
import app.core.json.JsonObject;

import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.cloud.share.ShareRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SharedBook {

    public final int uniqueBookId;
    public final String title;
    public final Integer bookId;
    public final List entries = new ArrayList();

    /**
     * The uniqueBookId is 0 and the title empty.
     */
    public SharedBook(Integer bookId) {
        this.title = "";
        this.uniqueBookId = 0;
        this.bookId = bookId;
    }

    /**
     * The uniqueBookId field takes the first argument; fromJson passes the JSON "uniqueBookId"
     * value there.
     */
    public SharedBook(int uuid, int uniqueBookId, Integer bookId, String title) {
        super();
        this.title = title;
        this.uniqueBookId = uuid;
        this.bookId = bookId;
    }

    /**
     * Returns a new list each call, holding the same BookSharing objects.
     */
    public List<BookSharing> getEntries() {
        return new ArrayList<>(entries);
    }

    /**
     * Missing integers default to 0 and missing strings to "". Each entry is stamped with the
     * book's uniqueBookId, which is the key saveSharedBooks groups local rows by. Entries are
     * sorted by entryOrder only when a "sharings" array is present.
     */
    public static SharedBook fromJson(CloudShareService dataSource, JsonObject jBook, Comparator<SharingEntry> entryOrder) {
        Integer bookId = jBook.optInteger("bookId");
        int uuid = jBook.optInt("uniqueBookId", 0);
        int uniqueBookId = jBook.optInt("abstractUniqueBookId", 0);
        String title = jBook.optString("title", "");
        SharedBook book = new SharedBook(uuid, uniqueBookId, bookId, title);
        JsonArray jSharings = jBook.optArray("sharings");
        if (jSharings != null) {
            for (int i = 0; i < jSharings.length(); i++) {
                JsonObject jSharing = jSharings.getObject(i);
                List entryList = book.entries;
                BookSharing shareEntry = new BookSharing();
                shareEntry.uuid = jSharing.optInteger("uuid");
                shareEntry.sharedBy = jSharing.optInteger("sharedBy");
                shareEntry.sharer = dataSource.getMember(jSharing.optInteger("sharedBy"));
                shareEntry.sharedTo = jSharing.optInteger("sharedTo");
                // The result is discarded, but a member found here is put into the service's
                // memberCache.
                dataSource.getMember(jSharing.optInteger("sharedTo"));
                shareEntry.sharedToEmail = jSharing.optString("sharedToEmail", "");
                shareEntry.originalUuid = jSharing.optInteger("originalUuid");
                shareEntry.copyUuid = jSharing.optInteger("copyUuid");
                shareEntry.uniqueBookId = uuid;
                shareEntry.synchroType = SynchroType.from(jSharing.optInteger("type"));
                shareEntry.relation = ShareRelation.from(jSharing.optString("relation", ""));
                entryList.add(shareEntry);
            }
            Collections.sort(book.entries, entryOrder);
        }
        return book;
    }

}
