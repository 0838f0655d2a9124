package app.core.android.util;

import android.content.Context;
import android.os.Environment;

import app.ui.PermissionChecks;

/** Whether the application can keep its files on the external storage: mounted and allowed. */
public final class StorageChecker {
    private StorageChecker() {
    }

    public static boolean canUseExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && PermissionChecks.INSTANCE.hasStoragePermission(context);
    }
}
