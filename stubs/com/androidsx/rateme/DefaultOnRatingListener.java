// Stands in for com.androidsx.rateme.DefaultOnRatingListener of the androidsx rate-me library, which no package
// registry serves: the rating listener that only logs what the user did.
package com.androidsx.rateme;

import android.os.Parcel;
import android.util.Log;

public class DefaultOnRatingListener implements OnRatingListener {

    public static final Creator<DefaultOnRatingListener> CREATOR = new Creator<DefaultOnRatingListener>() {
        @Override
        public DefaultOnRatingListener createFromParcel(Parcel parcel) {
            return new DefaultOnRatingListener();
        }

        @Override
        public DefaultOnRatingListener[] newArray(int size) {
            return new DefaultOnRatingListener[size];
        }
    };

    @Override
    public void onRating(RatingAction action, float rating) {
        Log.d("DefaultOnRatingListener", "Rating " + rating + ", action " + action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
