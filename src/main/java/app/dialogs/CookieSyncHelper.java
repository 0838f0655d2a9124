/*
 * Building an instance only initializes the platform cookie sync manager for the given context.
 */
package app.dialogs;

import android.content.Context;
import android.webkit.CookieSyncManager;

public class CookieSyncHelper {

    public CookieSyncHelper(Context context) {
        CookieSyncManager.createInstance(context);
    }

}
