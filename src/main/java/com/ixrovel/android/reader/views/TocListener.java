package com.ixrovel.android.reader.views;

import app.model2.TocEntry;

/** Told when an entry of the reader's table of contents is picked. */
public interface TocListener {
    /** An entry was picked: the reader goes to it. */
    void onNodeSelected(TocEntry node);

    /** The entry already shown was picked again; true when handled. */
    boolean onNodeReselected(TocEntry node);
}
