/*
 * Keeps the activity and the response that a navigation action came with, on top of the catalog
 * base, so NavigationTask can reach screens, catalogs and the response's download files.
 */
package app.library.tasks;

import android.content.Intent;
import android.net.Uri;

import com.ixrovel.android.appinvite.model.LoyalizrResponse;
import com.ixrovel.android.appinvite.model.NavigationAction;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.reader.activities.OpenReaderActivity;

import app.cache.document.AbstractDocument;
import app.eula.LocalBookManager;

public class NavigationHandler extends OpdsCatalogBase<NavigationAction, Void> {
    public final MnoActivity activity;
    public final LoyalizrResponse response;

    public NavigationHandler(BookariApplication bookariApplication, MnoActivity activity, LoyalizrResponse loyalizrResponse) {
        super(bookariApplication.getImageLoader2());
        this.activity = activity;
        this.response = loyalizrResponse;
    }

    public final void openBook() {
        AbstractDocument abstractDocument = LocalBookManager.getInstance().bookInfos;
        if (abstractDocument != null) {
            this.activity.startActivity(new Intent(this.activity, OpenReaderActivity.class).setData(Uri.parse("book://" + abstractDocument.id)));
        }
    }
}
