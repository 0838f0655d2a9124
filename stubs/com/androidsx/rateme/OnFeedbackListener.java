// Stands in for com.androidsx.rateme.OnFeedbackListener of the androidsx rate-me library (in the form this product
// used), which no package registry serves: called when the user gave a low rating, to collect a feedback.
// Parcelable, so that the dialog fragment keeps it in its arguments.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnFeedbackListener extends Parcelable {

    void onFeedback(float rating);
}
