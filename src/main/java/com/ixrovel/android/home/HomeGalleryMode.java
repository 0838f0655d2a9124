package com.ixrovel.android.home;

import com.ixrovel.assimil.ru.en_uk.russian.R;

/** The galleries of the home screen, each with the layout of its horizontal list. */
public enum HomeGalleryMode {
    RECENTLY_READ_BOOKS(R.layout.home_gallery),
    RECENTLY_ADDED_BOOKS(R.layout.home_gallery),
    RECENTLY_ADDED_NOTES(R.layout.home_gallery);

    public final int layout;

    HomeGalleryMode(int layout) {
        this.layout = layout;
    }
}
