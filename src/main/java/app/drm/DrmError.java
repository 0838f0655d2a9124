/*
 * Error details (title, message and type) read back from an intent's ErrorTitle, ErrorMessage and
 * ErrorValue extras, with the type converted to DRMErrorType by enum name.
 */
package app.drm;

import android.content.Intent;

import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

public class DrmError {
    public final String message;
    public final String title;
    public final DRMErrorType type;

    public DrmError(String title, String message, String type) {
        this.title = title;
        this.message = message;
        this.type = parseType(type);
    }

    // falls back to UNKNOWN when the value is missing or no known error type
    private static DRMErrorType parseType(String value) {
        if (value != null) {
            try {
                return DRMErrorType.valueOf(value);
            } catch (IllegalArgumentException e) {
                // not a known error type
            }
        }
        return DRMErrorType.UNKNOWN;
    }

    public static DrmError fromIntent(Intent data) {
        // With no intent, placeholder texts are used; the type text is not an enum name, so type
        // ends up UNKNOWN.
        if (data == null) {
            return new DrmError(
                    "DRM Error occurred (wrong use of the API)",
                    "Noinformation provided (wrong use of the API)",
                    "No value (wrong use of the API)");
        }

        // Missing extras give a null title, a null message and an UNKNOWN type.
        String title = data.getStringExtra("ErrorTitle");
        String message = data.getStringExtra("ErrorMessage");
        String type = data.getStringExtra("ErrorValue");

        return new DrmError(title, message, type);
    }
}
