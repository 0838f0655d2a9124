/*
 * Base for home-screen document lists whose subclasses supply the adapter, items, count and
 * gallery mode. onCreateView inflates the mode's layout and gives the list its layout manager.
 * reload loads items off the main thread and passes them to updateAdapter on the main thread.
 * updateAdapter refills the adapter, shows or hides the list by count and then runs the optional
 * refresh callback.
 */
package app.home;

import app.annotation.ui.BaseBookInfosAdapter;
import app.cache.document.Document2;
import app.cloud.share.CloudShareService;
import app.library.adapters.LibraryListAdapter;
import app.reader.services.ReaderServices;
import app.ui.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.home.HomeGalleryMode;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.view.EmptyRecyclerView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class BaseListFragment<T extends Document2> extends RxFragment {
    public EmptyRecyclerView recyclerView;
    public View rootView;
    public ReaderServices application;
    public CloudShareService dataSource;
    /**
     * Optional; when null, nothing extra happens after an update.
     */
    public Runnable refreshCallback;

    public abstract LibraryListAdapter<T, ?> getAdapter();

    public abstract int getItemCount();

    public abstract HomeGalleryMode getGalleryMode();

    public abstract List<T> getItems();

    public abstract void updateThumbnailTitle();

    public abstract BaseBookInfosAdapter createAdapter(HomeActivity activity);

    /**
     * Items are replaced before the filter reset, and the count is read after both, so a subclass
     * count of 0 hides both the root view and the list.
     */
    public void updateAdapter(LibraryListAdapter<T, ?> adapter, List<T> items) {
        adapter.replaceItems(items);
        adapter.resetFilter(true);
        int count = getItemCount();
        // The message is built but never logged.
        new StringBuilder("refreshViewsVisibility: ").append(getGalleryMode()).append(", ").append(count).toString();
        ViewUtils.setVisibleOrGone(this.rootView, count > 0);
        ViewUtils.setVisibleOrGone(this.recyclerView, count > 0);
        Runnable callback = this.refreshCallback;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The title updates even when getAdapter returns null, but in that case no load starts.
     */
    public void reload() {
        updateThumbnailTitle();
        LibraryListAdapter<T, ?> adapter = getAdapter();
        if (adapter != null) {
            // bindToLifecycle disposes the load with the fragment; the deferred source runs on the
            // io scheduler and its list is applied on the main thread.
            new ObservableDefer<>(new ItemsSupplier(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> updateAdapter(adapter, (List<T>) items), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.application = BookariApplication.instance.delegate;
        this.dataSource = this.application.getLayoutManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getGalleryMode must already return a mode here, because it picks the layout.
        this.rootView = inflater.inflate(getGalleryMode().layout, container, false);
        // main_list must be an EmptyRecyclerView or the cast throws.
        this.recyclerView = (EmptyRecyclerView) this.rootView.findViewById(R.id.main_list);
        MnoLinearLayoutManager layoutManager = new MnoLinearLayoutManager(getActivity(), 0, false);
        this.recyclerView.setLayoutManager(layoutManager);
        return this.rootView;
    }
}
