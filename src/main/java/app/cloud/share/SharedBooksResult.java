/*
 * Holds one refresh's outcome: the shared books in server order, plus the same books keyed by
 * bookId.
 */
package app.cloud.share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedBooksResult {

    public final List<SharedBook> list = new ArrayList<>();
    public final Map<Integer, SharedBook> byId = new HashMap<>();

}
