package com.ixrovel.android;

import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * The lists that can be empty: each gives the title and the icon that the empty list shows.
 * The panes of one panel share the panel's general area, whose tip shows under their own.
 */
public enum EmptyListArea {
    LIBRARY(R.string.empty_library, 0),
    FILTERED_VIEW(R.string.empty_filtered_view, 0),
    FILTERED_ACTIVITY_VIEW(R.string.empty_filtered_view, 0),
    FILTER_EMPTY_RESULT(R.string.not_found, R.drawable.file_search_icon_round),
    SEARCH_EMPTY_RESULT(R.string.not_found, R.drawable.file_search_icon_round),
    READER_SEARCH(R.string.not_found, R.drawable.file_search_icon_round),
    READER_NOTES_PANEL(R.string.empty_notes, 0),
    READER_NOTES_PANEL_BOOKMARK(R.string.empty_bookmarks, 0),
    READER_NOTES_PANEL_HIGHLIGHT(R.string.empty_highlights, 0),
    READER_NOTES_PANEL_NOTES(R.string.empty_notes, 0),
    READER_NOTES_PANEL_TOC(R.string.empty_toc, 0),
    LOADING(R.string.loading, 0),
    OPDS_LOADING(R.string.data_loading, 0),
    MY_PURCHASES(R.string.empty_purchases, 0),
    PENDING_SHARES_RESULT(R.string.empty_pending_shares, R.drawable.sharing_icon),
    PENDING_CONTACTS_RESULT(R.string.no_contacts, R.drawable.default_avatar_icon);

    public final int titleKey;
    public final int drawableKey;

    EmptyListArea(int titleKey, int drawableKey) {
        this.titleKey = titleKey;
        this.drawableKey = drawableKey;
    }

    /** The area whose tip applies to this one as well, or null. */
    public EmptyListArea getGeneralArea() {
        switch (this) {
            case READER_NOTES_PANEL_BOOKMARK:
            case READER_NOTES_PANEL_HIGHLIGHT:
            case READER_NOTES_PANEL_NOTES:
                return READER_NOTES_PANEL;
            default:
                return null;
        }
    }
}
