/*
 * Adds a download flag and an attached BookInfos to the inherited download-file fields.
 */
package com.ixrovel.android.appinvite.model;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.purchases.model.DownloadFileInfos;
import com.ixrovel.annotation.KeepClass;

@KeepClass
public class DownloadFile extends DownloadFileInfos {
    /**
     * Transient, so it is left out when the object is serialized and must be set again after the
     * object is rebuilt.
     */
    private transient BookInfos bookInfos;
    private boolean download;

    /**
     * Appends the flag after the parent's field text.
     */
    @Override
    public String fieldsToString() {
        return super.fieldsToString() + ", download=" + this.download;
    }

    public BookInfos getBookInfos() {
        return this.bookInfos;
    }

    public boolean isDownload() {
        return this.download;
    }

    public void setBookInfos(BookInfos bookInfos2) {
        this.bookInfos = bookInfos2;
    }

    public void setDownload(boolean z) {
        this.download = z;
    }
}
