/*
 * Lists the three paging modes, each pairing a string resource for its title with a toolbar
 * drawable resource.
 */
package com.ixrovel.android.reader.views;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum Pagination {
    None(R.string.pagination_none, R.drawable.toolbar_scroll_none),
    Horizontal(R.string.pagination_horizontal, R.drawable.toolbar_scroll_h),
    Vertical(R.string.pagination_vertical, R.drawable.toolbar_scroll_v);

    public final int title;
    public final int drawable;

    Pagination(int title, int drawable) {
            this.title = title;
            this.drawable = drawable;
    }
}
