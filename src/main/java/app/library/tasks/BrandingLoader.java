/*
 * Binds an activity and a store entry to the catalog base, whose repository is the one the
 * application returns from getImageLoader2; SplashImageTask reads the activity from here when it
 * loads a splash image.
 */
package app.library.tasks;

import com.ixrovel.android.appinvite.model.BrandingInfo;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;

import app.model2.BookInfo;

public class BrandingLoader extends OpdsCatalogBase<BrandingInfo, Void> {
    public final MnoActivity activity;
    public final BookInfo entry;

    public BrandingLoader(BookariApplication application, MnoActivity activity, BookInfo entry) {
        super(application.getImageLoader2());
        this.activity = activity;
        this.entry = entry;
    }
}
