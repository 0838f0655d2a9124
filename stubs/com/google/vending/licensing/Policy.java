/*
 * Stand-in for the Google Play License Verification Library's Policy (not served): the interface that the app's
 * StrictPolicy implements. No licensing server is reached through it; access is allowed only after a LICENSED answer.
 */
package com.google.vending.licensing;

import android.util.Pair;

public interface Policy {
    boolean checkAccess();

    void processServerResponse(Pair<Integer, ResponseData> response);
}
