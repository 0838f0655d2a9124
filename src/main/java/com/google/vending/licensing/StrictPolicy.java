/*
 * Keeps the latest server response code; access is granted only while it equals 256, so it is
 * refused until a matching response arrives.
 */
package com.google.vending.licensing;

import android.util.Pair;

public class StrictPolicy implements Policy {

    private int mLastResponse = 291;

    public boolean checkAccess() {
        return mLastResponse == 256;
    }

    public void processServerResponse(Pair<Integer, ResponseData> pair) {
        mLastResponse = pair.first.intValue();
    }
}
