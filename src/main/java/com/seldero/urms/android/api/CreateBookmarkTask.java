/*
 * Registers a bookmark on a book. The ccid, type, tag and content set through the chained setters
 * go to one native call together with a fresh result object, whose bookmark id becomes the task's
 * output.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

public class CreateBookmarkTask extends ApiTaskBase<CreateBookmarkResult> {
    /**
     * The strings start empty rather than null. Tag and content therefore pass their not-null
     * checks when never set, while an unset ccid still fails the non-empty check.
     */
    private String ccid = "";
    private int type;
    private String tag = "";
    private String content = "";

    @Override
    public int getApi() {
        return 553648128;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
        assertStringNotEmpty(ccid, "ccid");
        assertNotNull(tag, "tag");
        assertNotNull(content, "content");
    }

    @Override
    public UrmsError doExecute() {
        // A new result is made on every run, so a rerun never shows the id from an earlier
        // registration.
        result = new CreateBookmarkResult();
        return UrmsNative.registerBookmark(result, ccid, type, tag, content);
    }

    public CreateBookmarkTask setCcid(String ccid) {
        this.ccid = ccid;
        return this;
    }

    public CreateBookmarkTask setContent(String content) {
        this.content = content;
        return this;
    }

    public CreateBookmarkTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public CreateBookmarkTask setType(int type) {
        this.type = type;
        return this;
    }
}
