package com.ixrovel.bookari.store;

import com.ixrovel.bookari.BookariServiceUrl;

/** The bookstores that the apps link to, by their root URL (no trailing '/'). */
public enum StoreIdentifier {
    ASSIMIL_IXROVEL(BookariServiceUrl.STORE_ASSIMIL.url);

    public final String rootUrl;

    StoreIdentifier(String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
