/*
 * Mutable holder of a name/value pair plus an optional item list, tag and item class.
 */
package app.library.request;

import app.explorer.filesystem.FileEntry;

import java.util.List;

public class QueryCriteria {
    public String name;
    public String value;
    public List<FileEntry> items;
    public String tag;
    public Class<? extends FileEntry> itemClass;

    /**
     * Name and value only; items, tag and itemClass stay null, so readers must handle them being
     * unset.
     */
    public QueryCriteria(String name, String value) {
        this.name = name;
        this.value = value;
        items = null;
        tag = null;
        itemClass = null;
    }

    public QueryCriteria(String name, String value, List<FileEntry> items, String tag, Class<? extends FileEntry> itemClass) {
        this.name = name;
        this.value = value;
        this.items = items;
        this.tag = tag;
        this.itemClass = itemClass;
    }
}
