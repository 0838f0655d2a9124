package com.ixrovel.android;

import com.ixrovel.assimil.ru.en_uk.russian.R;

/**
 * A usage tip: its text (a string resource and its format arguments), its icon, and whether the tips dialog
 * shows it to every user (the others are shown where they apply: empty lists, or when their feature is on).
 */
public enum Tip {
    LIBRARY_IMPORT(R.string.tip_library_import, R.drawable.file_search_icon_round, false),
    LIBRARY_VIEW_MODES(R.string.tip_library_view_modes, R.drawable.toolbar_arrange, false),
    FILTERED_VIEW_SELECTION_OPTIONS(R.string.tip_filtered_view_selection_options, null, true),
    READER_NOTES_PANEL_SELECTION(R.string.tip_reader_notes_panel_selection, null, true),
    READER_CREATE_BOOKMARKS(R.string.tip_reader_create_bookmarks, null, true),
    READER_CREATE_HIGHLIGHTS(R.string.tip_reader_create_highlights, null, true),
    READER_CREATE_NOTES(R.string.tip_reader_create_notes, null, true),
    READER_BOOK_TOC(R.string.tip_reader_book_toc, null, true),
    READER_EPUB_THEMES(R.string.tip_reader_epub_themes, null, false),
    READER_TTS(R.string.tip_reader_tts, R.drawable.toolbar_audio_play, false),
    ADD_CUSTOM_OPDS(R.string.tip_add_custom_opds, null, true),
    CLOUD_USING_SYNC(R.string.tip_cloud_using_sync, R.drawable.toolbar_cloud_sync, false),
    CLOUD_PENDING_SHARING(R.string.tip_cloud_pending_sharing, R.drawable.sharing_icon, false),
    CLOUD_PENDING_CONTACTS(R.string.tip_cloud_pending_contacts, null, false);

    public final int contentKey;
    public final Integer drawableId;
    public final boolean displayToAll;
    public final Object[] contentParams;

    Tip(int contentKey, Integer drawableId, boolean displayToAll, Object... contentParams) {
        this.contentKey = contentKey;
        this.drawableId = drawableId;
        this.displayToAll = displayToAll;
        this.contentParams = contentParams;
    }

    public int getContentKey() {
        return contentKey;
    }

    public Object[] getContentParams() {
        return contentParams;
    }

    public Integer getDrawableId() {
        return drawableId;
    }

    public boolean isDisplayToAll() {
        return displayToAll;
    }
}
