/*
 * Abstract base for library list adapters over Document2 items that adds cloud-share, store and
 * share-service dependencies to LibraryListAdapter. The constructor forwards the listener,
 * selection, opener, layout, items and host wiring to the superclass. It then pulls two
 * repositories from the activity's app component and keeps the injected share service and icon
 * provider. Subclasses supply bindItem for a single item.
 */
package app.annotation.ui;

import app.cache.document.Document2;
import app.annotation.service.StoreSource;
import app.cloud.share.CloudShareService;
import app.cloud.share.ShareServiceContract;
import app.cloud.share.SharingEntry;
import app.geometry.SelectionCallbacks;
import app.library.LibraryDataManagerBase;
import app.device.ids.SynchroIconProvider;
import app.library.adapters.ItemActionListener;
import app.library.adapters.LibraryListAdapter;
import app.selection.recycler.multi.AdapterHost;

import androidx.annotation.LayoutRes;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.ui.adapters.ViewHolder;

import java.util.List;

public abstract class BaseBookInfosAdapter<T extends Document2, S extends SharingEntry,
        VH extends ViewHolder>
        extends LibraryListAdapter<T, VH> {

    public final CloudShareService libraryRepo;
    public final StoreSource readerRepo;

    public final ShareServiceContract documentService;

    public final SynchroIconProvider<T> actionFactory;


    /**
     * Implemented by each concrete adapter for one item of type T.
     */
    public abstract void bindItem(T t);

    public BaseBookInfosAdapter(ItemActionListener<T> listener, SelectionCallbacks selectionCallbacks,
                                MnoActivity activity,
                                LibraryListAdapter.DocumentOpener<T> opener,
                                @LayoutRes int itemListId, List<T> items,
                                ShareServiceContract documentService,
                                SynchroIconProvider<T> actionFactory,
                                AdapterHost host) {
        super(listener, selectionCallbacks, activity, opener, itemListId, items, host);
        // Both repositories come from the activity's app component, which must be a
        // LibraryDataManagerBase or the cast throws ClassCastException. They are read once, at
        // construction, so a later change to the component is not picked up.
        this.libraryRepo = ((LibraryDataManagerBase) activity.getAppComponent()).cloudShareService;
        this.readerRepo = ((LibraryDataManagerBase) activity.getAppComponent()).storeManager;
        this.documentService = documentService;
        this.actionFactory = actionFactory;
    }

}
