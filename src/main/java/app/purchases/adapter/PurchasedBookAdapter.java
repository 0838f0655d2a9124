/*
 * Binds a list of purchase items to purchased-book rows in a RecyclerView, filling in the title,
 * store, account, cover and, for returnable items, a return button. Each full bind also starts a
 * cloud-status lookup: a deferred observable runs on the IO scheduler, delivers its result on the
 * main thread and is tied to the activity lifecycle. Binds that carry payloads only update the
 * download progress bar, and they re-run the cloud-status lookup once progress reaches 100.
 * replaceItems swaps the backing list and rebuilds a set of DRM-info hash codes for the current
 * items.
 */
package app.purchases.adapter;

import app.cover.CoverStore;
import app.download.LibraryDataManager;
import app.drm.activation.DrmManager;
import app.eula.MathUtils;
import app.geometry.IndexedPosition;
import app.library.LibraryDataManagerBase;
import app.library.adapters.BaseItemAdapter;
import app.purchases.item.BookInfosPurchaseItem;
import app.purchases.item.BookPurchaseItem;
import app.purchases.item.PurchaseItem;
import app.ui.ThemeManager;
import app.ui.ViewUtils;
import app.annotation.service.StoreManager;
import app.annotation.service.StoreSource;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.ui.adapters.ViewHolder;
import com.ixrovel.android.opds.utils.PurchaseLinksUIHelper$ActionType;
import com.ixrovel.android.purchases.activities.MyPurchasesActivity;
import com.ixrovel.android.purchases.adapters.PurchasedBookViewHolder;
import com.ixrovel.android.purchases.model.Book;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PurchasedBookAdapter extends BaseItemAdapter {
    public final MyPurchasesActivity activity;
    /**
     * Holds the hashCode of each current item's getDrmInfo(), rebuilt by replaceItems; equal
     * hashes collapse into one entry.
     */
    public final Set<Integer> hashCodes;
    public final LayoutInflater inflater;
    public final int layoutId;
    public final DrmManager purchaseService;
    public StoreSource storeSource;

    public PurchasedBookAdapter(MyPurchasesActivity myPurchasesActivity, List<PurchaseItem> list, int layoutResId) {
        super(list, null);
        this.activity = myPurchasesActivity;
        // The app component is cast to both LibraryDataManager and LibraryDataManagerBase, so it
        // must be both or construction throws ClassCastException.
        this.purchaseService = ((LibraryDataManager) myPurchasesActivity.getAppComponent()).synchroManager;
        this.storeSource = ((LibraryDataManagerBase) myPurchasesActivity.getAppComponent()).getNavigator();
        this.layoutId = layoutResId;
        this.inflater = LayoutInflater.from(myPurchasesActivity);
        this.hashCodes = new HashSet();
    }

    public final void observeCloudStatus(PurchasedBookViewHolder purchasedBookViewHolder) {
        // Deferring means BookStateSupplier runs only when subscribed, on an IO thread, and each
        // call starts a fresh lookup; CloudStatusConsumer receives the result on the main thread.
        new ObservableDefer<>(new BookStateSupplier(purchasedBookViewHolder)).compose(this.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CloudStatusConsumer(this, purchasedBookViewHolder), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    @Override // app.library.adapters.BaseItemAdapter
    public void replaceItems(List list) {
        this.items = list;
        notifyDataSetChanged();
        // Cleared before refilling so hashes from the previous list do not linger.
        this.hashCodes.clear();
        for (PurchaseItem purchaseItem : (List<PurchaseItem>) list) {
            // An item whose getDrmInfo() returns null throws NullPointerException here.
            this.hashCodes.add(Integer.valueOf(purchaseItem.getDrmInfo().hashCode()));
        }
    }

    public void onBindViewHolder(PurchasedBookViewHolder purchasedBookViewHolder, int position) {
        purchasedBookViewHolder.setPosition(position);
        purchasedBookViewHolder.refreshOverflowVisibility();
        PurchaseItem item = (PurchaseItem) getItem(position);
        purchasedBookViewHolder.setBook(item);
        purchasedBookViewHolder.hideTagsView();
        purchasedBookViewHolder.setTitleText(item.getTitle());
        StoreSource storeSource = this.storeSource;
        Integer localId = item.getLocalId();
        boolean isCssEnabled = ThemeManager.isCssEnabled();
        // storeSource must be non-null and must be a StoreManager, because the store-name lookup
        // below casts it.
        Objects.requireNonNull((StoreManager) storeSource);
        // With no local id, no resolved store name is passed and only the item's own store name is
        // available to the holder.
        purchasedBookViewHolder.setStoreTextAndLogo(item.getStoreName(), localId != null ? ((StoreManager) storeSource).getStoreName(((StoreManager) storeSource).getStore(localId), false, isCssEnabled) : null);
        purchasedBookViewHolder.setAccountText(item.getUsername());
        // BookInfosPurchaseItem covers come from a local cover file as a file URI,
        // BookPurchaseItem covers come from the book's cover URL, and any other item type loads no
        // cover.
        if (item instanceof BookInfosPurchaseItem) {
            CoverStore coverStore = CoverStore.instance;
            MathUtils.DialogHelper.loadCover(purchasedBookViewHolder.getCoverView(), purchasedBookViewHolder.noCoverTitleView, coverStore.getCoverFile((BookInfos) item.getItem()).toURI().toString(), this.activity, null);
        } else if (item instanceof BookPurchaseItem) {
            MathUtils.DialogHelper.loadCover(purchasedBookViewHolder.getCoverView(), purchasedBookViewHolder.noCoverTitleView, ((Book) item.getItem()).getCoverUrl(), this.activity, null);
        }
        // Runs on every full bind, so a recycled holder always gets a fresh status for its new
        // item.
        observeCloudStatus(purchasedBookViewHolder);
        boolean isReturnable = item.isReturnable();
        // Non-returnable items hide the whole buttons area.
        ViewUtils.setVisible(purchasedBookViewHolder.buttonsArea, isReturnable);
        if (isReturnable) {
            // Recycled holders keep earlier children, so without clearing them each bind would add
            // another return button.
            purchasedBookViewHolder.buttonsArea.removeAllViews();
            LayoutInflater from = LayoutInflater.from(this.activity);
            ViewGroup viewGroup = purchasedBookViewHolder.buttonsArea;
            PurchaseLinksUIHelper$ActionType actionType = PurchaseLinksUIHelper$ActionType.RETURN;
            ReturnBookClickListener returnBookClickListener = new ReturnBookClickListener(this, item);
            String message = "setTextAndTagAndListener, type: " + actionType;
            from.inflate(R.layout.opds_list_buy_download_btn, viewGroup);
            // Inflating into viewGroup attaches the button and returns the parent, so the new
            // button is fetched as the last child.
            Button button = (Button) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            button.setText(actionType.stringRes);
            button.setBackgroundColor(ViewUtils.resolveColor(this.activity, actionType.backgroundAttr));
            // The listener captures this row's item, so a rebind for another position installs a
            // new listener.
            button.setOnClickListener(returnBookClickListener);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((PurchasedBookViewHolder) viewHolder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        PurchasedBookViewHolder purchasedBookViewHolder = (PurchasedBookViewHolder) viewHolder;
        purchasedBookViewHolder.setPosition(position);
        // A non-empty payload list means a partial update, and the rest of the row is left as
        // bound; an empty or null list falls through to the superclass for a full bind.
        if (list != null && !list.isEmpty()) {
            // the payloads carry the download progress
            Integer progress = IndexedPosition.maximumPosition(list);
            // A null result leaves the row unchanged.
            if (progress != null) {
                int intValue = progress.intValue();
                // The bar is visible only when isInRange(value, 0, 99) holds; at 100 it hides and
                // the cloud status is looked up again.
                ViewUtils.setVisible(purchasedBookViewHolder.downloadProgress, MathUtils.DialogHelper.isInRange(intValue, 0, 99));
                ViewUtils.setProgress(purchasedBookViewHolder.downloadProgress, intValue);
                if (intValue == 100) {
                    observeCloudStatus(purchasedBookViewHolder);
                }
            }
        } else {
            super.onBindViewHolder(purchasedBookViewHolder, position, list);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View inflate = this.inflater.inflate(this.layoutId, viewGroup, false);
        PurchasedBookViewHolder purchasedBookViewHolder = new PurchasedBookViewHolder(this, inflate, this.activity);
        ButterKnife.bind(purchasedBookViewHolder, inflate);
        // The tag lets code that holds only the row view get back its holder.
        inflate.setTag(purchasedBookViewHolder);
        return purchasedBookViewHolder;
    }

    @Override // app.library.adapters.BaseItemAdapter
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        onBindViewHolder((PurchasedBookViewHolder) viewHolder, position);
    }
}
