/*
 * Base for home screen book strips. Subclasses supply the item height and grid flag; this class
 * builds a BookThumbnailAdapter wired to delete and item actions, and picks the recycler's layout
 * whenever its data changes. createAdapter relies on repository, which onCreate sets. updateLayout
 * needs the recycler's width, so before the first layout pass the choice is deferred to a
 * GridLayoutListener. The layout is a grid or a horizontal list, chosen by comparing the item
 * count with how many items fit across the width.
 */
package app.home;

import app.annotation.service.BookInfosRepository;
import app.annotation.ui.BaseBookInfosAdapter;
import app.download.BookDeleteAction;
import app.library.adapters.BookThumbnailAdapter;
import app.library.adapters.ItemActionsHandler;
import app.library.adapters.LibraryListAdapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.MnoGridLayoutManager;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBookFragment extends BaseListFragment<BookInfos> {
    public static final int DEFAULT_INDEX;
    /**
     * Assigned in onCreate from the application's progress tracker; createAdapter passes it to
     * ItemActionsHandler, so calling createAdapter before onCreate hands over null.
     */
    public BookInfosRepository repository;
    /**
     * Null until createAdapter runs, which is why getItemCount and updateThumbnailTitle check it.
     */
    public BookThumbnailAdapter bookAdapter;

    static {
        DEFAULT_INDEX = 0;
    }

    public abstract int getItemHeight();

    public abstract boolean isGridMode();

    @Override
    public BaseBookInfosAdapter createAdapter(HomeActivity activity) {
        // BookDeleteAction receives the shared NoOpRunnable and a BookListRefreshConsumer, which
        // reloads this fragment and then the welcome panel.
        BookDeleteAction deleteAction = new BookDeleteAction(activity, NoOpRunnable.INSTANCE, new BookListRefreshConsumer(this, activity));
        ItemActionsHandler actionHandler = new ItemActionsHandler<>(activity, this.repository, deleteAction);
        this.bookAdapter = new BookThumbnailAdapter(actionHandler, null, activity, activity, R.layout.home_book_item, new ArrayList(), this.dataSource, null);
        this.bookAdapter.setViewType(ViewType.MEDIUM_THUMBNAIL);
        // gridMode is only written when true; otherwise the adapter keeps its own default.
        if (isGridMode()) {
            this.bookAdapter.gridMode = isGridMode();
        }
        return this.bookAdapter;
    }

    @Override
    public int getItemCount() {
        BookThumbnailAdapter bookThumbnailAdapter = this.bookAdapter;
        if (bookThumbnailAdapter != null) {
            return bookThumbnailAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public LibraryListAdapter<BookInfos, ?> getAdapter() {
        return this.bookAdapter;
    }

    @Override
    public void updateAdapter(LibraryListAdapter<BookInfos, ?> libraryListAdapter, List<BookInfos> list) {
        super.updateAdapter(libraryListAdapter, list);
        int itemCount = list.size();
        // A width of zero means the recycler has not been laid out yet, and updateLayout divides
        // that width to count visible items. So the count is handed to a GridLayoutListener on the
        // view tree observer instead.
        if (this.recyclerView.getWidth() > 0) {
            updateLayout(itemCount);
        } else {
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this, itemCount));
        }
    }

    @Override
    public void updateThumbnailTitle() {
        BookThumbnailAdapter bookThumbnailAdapter = this.bookAdapter;
        if (bookThumbnailAdapter != null) {
            // Reads the showThumbnailTitle preference, defaulting to true, then rebinds every
            // item; nothing happens before createAdapter.
            bookThumbnailAdapter.showTitle = BookariApplication.instance.getAppPreferences().getBoolean("showThumbnailTitle", true);
            this.bookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.repository = this.application.getProgressTracker();
    }

    // Uses a grid filling the width when all items fit, a horizontal list otherwise.
    public final void updateLayout(int count) {
        int height;
        ViewGroup.LayoutParams params = this.recyclerView.getLayoutParams();
        // Each item's width is taken as two thirds of the item height. For example, height 300
        // gives width 200, and a recycler 1000 wide then fits 5 items.
        int visibleCount = (int) (this.recyclerView.getWidth() / (((getItemHeight() * 2) / 3) * 1.0f));
        // Only strictly fewer items than fit select the grid: with 5 fitting, 3 items give a grid
        // and 5 give the horizontal list.
        boolean newGridMode = count < visibleCount;
        if (newGridMode) {
            // An empty list still gets one column, so the grid is never built with zero columns.
            int columnCount = Math.max(count, 1);
            MnoGridLayoutManager gridLayoutManager = new MnoGridLayoutManager(getActivity(), columnCount);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            // The height keeps a 2:3 ratio to one column's width, capped at twice the item height.
            // With width 1000, item height 300 and 3 columns: min(600, 3000 / 6 = 500) gives 500.
            height = Math.min(getItemHeight() * 2, (this.recyclerView.getMeasuredWidth() * 3) / (columnCount * 2));
            this.bookAdapter.layoutResId = R.layout.home_book_item_bis;
        } else {
            MnoLinearLayoutManager linearLayoutManager = new MnoLinearLayoutManager(getActivity(), 0, false);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            height = getItemHeight();
            this.bookAdapter.layoutResId = R.layout.home_book_item;
        }
        params.height = height;
        this.recyclerView.setLayoutParams(params);
        this.bookAdapter.fitToWidth = newGridMode;
        this.bookAdapter.notifyDataSetChanged();
    }
}
