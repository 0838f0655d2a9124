/*
 * Carries out one navigation action for a handler. The action enum's ordinal selects the target:
 * library, notebook or catalog screens, one OPDS catalog, the purchases screen, or a book in the
 * reader. Ordinal 0 and any unlisted value fall back to opening the handler's current book.
 * Catalog and purchase targets are launched as a task stack with the OPDS home screen underneath,
 * so Back returns there.
 */
package app.library.tasks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import com.ixrovel.android.appinvite.model.DownloadFile;
import com.ixrovel.android.appinvite.model.NavigationAction;
import com.ixrovel.android.appinvite.model.OpdsFeed;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.activities.OpdsHomeActivity;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.android.purchases.activities.MyPurchasesActivity;
import com.ixrovel.android.reader.activities.OpenReaderActivity;
import com.ixrovel.opds.model.OpdsType;

import app.cache.document.AbstractDocument;
import app.eula.LocalBookManager;
import app.opds.model.OpdsItem;
import org.apache.commons.lang3.StringUtils;

public final class NavigationTask implements Runnable {
    public final NavigationHandler handler;
    public final NavigationAction action;

    public NavigationTask(NavigationHandler navigationHandler, NavigationAction navigationAction) {
        this.handler = navigationHandler;
        this.action = navigationAction;
    }

    @Override
    public void run() {
        NavigationHandler handler = this.handler;
        NavigationAction action = this.action;
        // The switch uses ordinals, so the cases depend on the declaration order of the action
        // enum; reordering its constants changes which branch runs.
        int ordinal = action.getLoyalizrNavigationAction().ordinal();
        OpdsItem opdsItem = null;
        AbstractDocument document = null;
        switch (ordinal) {
            case 1:
                handler.activity.gotoLibrary();
                break;
            case 2:
                handler.activity.gotoNotebook();
                break;
            case 3:
                handler.activity.gotoCatalogs();
                break;
            case 4: {
                // A feed with an empty url skips the catalog lookup and leaves document null, so
                // the branch ends at the catalog list.
                OpdsFeed feed = action.getFeed();
                String name = feed.getName();
                String url = feed.getUrl();
                OpdsType opdsType = feed.getOpdsType();
                if (StringUtils.isNotEmpty(url)) {
                    // Reuse a known catalog with the same url, otherwise register a new one
                    for (OpdsItem catalog : handler.catalogStore.getCatalogs()) {
                        if (StringUtils.equals(url, catalog.url)) {
                            opdsItem = catalog;
                            document = opdsItem;
                            break;
                        }
                    }
                    // No catalog with this url was found: the feed is saved as a new catalog with
                    // its name, url and type, so the next action with the same url finds it.
                    if (document == null) {
                        opdsItem = new OpdsItem(name, url);
                        document = opdsItem;
                        opdsItem.type2 = opdsType;
                        handler.catalogStore.saveCatalog(opdsItem);
                    }
                }
                if (document != null) {
                    TaskStackBuilder builder = TaskStackBuilder.create(handler.activity)
                            .addNextIntentWithParentStack(new Intent(handler.activity, OpdsHomeActivity.class).addFlags(131072)
                            .addFlags(65536));
                    MnoActivity activity = handler.activity;
                    // The viewer intent sits on top of the home stack, so leaving the viewer lands
                    // on the OPDS home screen.
                    Intent intent = OpdsViewerActivity.createIntent(activity, opdsItem.url);
                    intent.putExtra("TITLE", opdsItem.getTitle());
                    intent.putExtra("ID", document.id);
                    builder.addNextIntent(intent).startActivities();
                    break;
                }
                handler.activity.gotoCatalogs();
                break;
            }
            // Purchases open with the same OPDS home parent stack that a catalog uses.
            case 5:
                TaskStackBuilder.create(handler.activity)
                        .addNextIntentWithParentStack(new Intent(handler.activity, OpdsHomeActivity.class).addFlags(131072)
                        .addFlags(65536)).addNextIntent(new Intent(handler.activity, MyPurchasesActivity.class)).startActivities();
                break;
            case 6: {
                LocalBookManager bookManager = LocalBookManager.getInstance();
                // A reference equal to the constant takes the book from LocalBookManager; any
                // other reference goes through the download file the response finds, which may be
                // null.
                String refInStore = action.getRefInStore();
                if (StringUtils.equals("9782700562477", refInStore)) {
                    document = bookManager.bookInfos;
                } else {
                    DownloadFile downloadFile = handler.response.findDownloadFile();
                    if (downloadFile != null) {
                        document = downloadFile.getBookInfos();
                    }
                }
                // The reader opens only for a non-null document that, when it is a FileDocument,
                // exists on disk. For example, a FileDocument deleted from storage falls through
                // to openBook, which opens LocalBookManager's book or does nothing.
                if (document != null && !(document instanceof app.cache.document.FileDocument && !((app.cache.document.FileDocument) document).existsOnDisk())) {
                    TaskStackBuilder.create(handler.activity)
                            .addNextIntent(new Intent(handler.activity, OpenReaderActivity.class)
                            .setData(Uri.parse("book://" + document.id))).startActivities();
                    break;
                }
                handler.openBook();
                break;
            }
            // Covers ordinal 0 and any ordinal above 6.
            default:
                handler.openBook();
                break;
        }
    }
}
