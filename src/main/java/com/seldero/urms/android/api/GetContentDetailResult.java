/*
 * Collects the ways a user holds one book: an own copy, plus lists of common-bookshelf entries and
 * group entries. These are filled through the add methods or replaced through the setters. Callers
 * read the lists directly, while getOwn hides an own entry whose status is NONE.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.model.CommonBookshelfBook;
import com.seldero.urms.android.model.GroupBook;
import com.seldero.urms.android.model.OwnBook;
import com.seldero.urms.android.type.ContentStatus;

import java.util.ArrayList;
import java.util.List;

public class GetContentDetailResult {
    private OwnBook own;
    /**
     * Both lists start empty, so a book with no shelf or group entries gives empty lists, not
     * null, unless a setter replaces them.
     */
    private List<CommonBookshelfBook> commonBookshelf = new ArrayList<>();
    private List<GroupBook> group = new ArrayList<>();

    public GetContentDetailResult() {
    }

    /**
     * Appends to whatever list is current, including a list supplied earlier through
     * setCommonBookshelf.
     */
    public void addCommonBookshelf(CommonBookshelfBook commonBookshelfBook) {
        this.commonBookshelf.add(commonBookshelfBook);
    }

    public void addGroup(GroupBook groupBook) {
        this.group.add(groupBook);
    }

    public List<CommonBookshelfBook> getCommonBookshelf() {
        return commonBookshelf;
    }

    public List<GroupBook> getGroup() {
        return group;
    }

    /**
     * An own entry with status NONE comes back as null, so callers check for null instead of
     * reading the status.
     */
    public OwnBook getOwn() {
        return (own.getStatus() != ContentStatus.NONE) ? own : null;
    }

    public void setCommonBookshelf(List<CommonBookshelfBook> commonBookshelf) {
        this.commonBookshelf = commonBookshelf;
    }

    public void setGroup(List<GroupBook> group) {
        this.group = group;
    }

    public void setOwn(OwnBook own) {
        this.own = own;
    }
}
