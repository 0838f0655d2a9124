/*
 * Maps display views to optional string keys. Lookup returns the first view whose key matches, and
 * falls back to DEFAULT otherwise.
 */
package com.hw.cookie.ebookreader.model.displayoptions;

import util.text.TextUtils2;

public enum DisplayView {
    DEFAULT, ARTICLE("article"), WEB("web");

    public final String name;

    /**
     * DEFAULT carries a null key, so find(null) yields DEFAULT whether or not nulls compare equal.
     */
    DisplayView() {
        this(null);
    }
    DisplayView(String name) {
        this.name = name;
    }

    public static DisplayView find(String v) {
        final DisplayView[] values = values();
        for (DisplayView displayView : values) {
            if (TextUtils2.isEqual(displayView.name, v)) {
                return displayView;
            }
        }
        return DEFAULT;
    }
}
