// Stands in for com.androidsx.rateme.OnRatingListener of the androidsx rate-me library, which no package registry
// serves: what the rating dialog tells its owner once the user has rated the app. Parcelable, so that the dialog
// fragment keeps it in its arguments.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {

    /** What the user did with the rating dialog. */
    enum RatingAction {
        LOW_RATING,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
        HIGH_RATING_WENT_TO_GOOGLE_PLAY
    }

    void onRating(RatingAction action, float rating);
}
