/*
 * Resolves the Firebase dynamic link carried by the activity's launch intent and hands the result,
 * together with that intent, to a success listener.
 */
package app.geometry;

import android.content.Intent;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.ixrovel.android.library.activities.LoyalizrHandlerActivity;

public final class DynamicLinkRunnable implements Runnable {
    public final LoyalizrHandlerActivity activity;

    public DynamicLinkRunnable(LoyalizrHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoyalizrHandlerActivity activity = this.activity;

        Intent linkRequest = activity.getIntent();
        // The lookup is asynchronous, so run() returns before DynamicLinkSuccessListener is
        // called.
        FirebaseDynamicLinks.getInstance().getDynamicLink(linkRequest)
                .addOnSuccessListener(new DynamicLinkSuccessListener(activity, linkRequest));
    }
}
