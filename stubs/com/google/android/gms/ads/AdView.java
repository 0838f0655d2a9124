// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (play-services-ads / play-services-ads-lite are
// not served by the registry here). Ads are an outside service: this view shows nothing and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Pauses the ad's refresh: nothing runs here. */
    public void pause() {
    }
}
