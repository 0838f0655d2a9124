/*
 * Maps a numeric rating from 0 to 5 onto its drawable resource.
 */
package com.ixrovel.android.library.model;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum RatingDrawable {
    NONE(0, R.drawable.rating_none),
    RATING_1(1, R.drawable.rating_1),
    RATING_2(2, R.drawable.rating_2),
    RATING_3(3, R.drawable.rating_3),
    RATING_4(4, R.drawable.rating_4),
    RATING_5(5, R.drawable.rating_5);

    public int drawable;

    public int rating;

    private RatingDrawable(int rating2, int drawable2) {
        this.rating = rating2;
        this.drawable = drawable2;
    }

    /**
     * A null rating counts as 0, and any value outside 0 to 5, such as 7, returns NONE.
     */
    public static RatingDrawable from(Integer rating2) {
        int a = rating2 != null ? rating2.intValue() : 0;
        for (RatingDrawable r : values()) {
            if (r.rating == a) {
                return r;
            }
        }
        return NONE;
    }

    public static int drawableFor(Integer rating2) {
        return from(rating2).drawable;
    }
}
