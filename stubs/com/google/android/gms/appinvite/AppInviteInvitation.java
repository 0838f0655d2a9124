/*
 * Plain stand-in for Google Play services' App Invites (play-services-appinvite is not served here, and the service
 * was shut down): no invitation is ever sent. Only what the app calls: reading the ids of the invitations that the
 * invite screen reports in its result, which is empty here since no invite screen runs.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteInvitation {
    /** The result extra in which the invite screen lists the ids of the invitations it sent. */
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    /** The ids of the invitations sent, as the invite screen's result lists them (none when it lists none). */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = result == null ? null : result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return ids == null ? new String[0] : ids;
    }
}
