/*
 * Keeps file documents indexed twice: by id in the inherited entries map, and by file path in
 * byName, so put2 and remove must keep both indexes in step.
 */
package app.metadata.cache;

import app.cache.document.Document2;
import app.cache.document.FileDocument;

import java.util.HashMap;
import java.util.Map;

public class DocumentMapCache<T extends FileDocument> extends EntityCache {
    public final Map<String, T> byName = new HashMap<>();

    @Override
    public void put2(Document2 entity) {
        FileDocument doc = (FileDocument) entity;
        // A document without an id is still indexed by its path; only the id map is skipped.
        if (doc != null && doc.getId() != null) {
            this.entries.put(doc.getId(), doc);
        }
        ((Map) this.byName).put(doc.getFilePath(), doc);
    }

    @Override
    public void remove(Document2 entity) {
        FileDocument doc = (FileDocument) entity;
        if (doc != null && doc.getId() != null) {
            this.entries.remove(doc.getId());
        }
        this.byName.remove(doc.getFilePath());
    }
}
