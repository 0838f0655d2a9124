/*
 * Maps numeric licence message codes to string resources. findFromLMMessage parses the text as an
 * integer and returns the constant with that id. It returns null when the text is not a number, in
 * which case the error is logged, or when no id matches. For example, "2" gives QUOTA_EXCEEDED and
 * "7" gives null.
 */
package com.ixrovel.android.license;

import android.util.Log;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum LicenceMessages {

    DEVICE_NOT_ALLOWED(1, R.string.invalid_application_for_device),
    QUOTA_EXCEEDED(2, R.string.invalid_need_more_licences),
    UNLIMITED_LICENSE_EXPIRED(3, R.string.invalid_unlimited_licences_expired);

    public final int id;
    public final int msgId;

    LicenceMessages(int id, int msgId) {
        this.id = id;
        this.msgId = msgId;
    }

    public static LicenceMessages findFromLMMessage(String lmMsg){
        try {
            // A null argument also makes parseInt throw NumberFormatException, which is logged and
            // leads to null.
            int msgId = Integer.parseInt(lmMsg);
            for (LicenceMessages lm : LicenceMessages.values()) {
                if (msgId==lm.id) return lm;
            }
        }catch ( Exception e ){
            Log.e(LicenceMessages.class.getSimpleName(), "" + e.getMessage(), e);
        }
        return null;
    }
}
