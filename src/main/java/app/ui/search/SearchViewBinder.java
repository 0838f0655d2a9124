/*
 * Configures the activity's SearchView and keeps it and its parent container visible together.
 * bindSearchView looks up the view, styles it after the current theme and installs wrappers around
 * the caller's listeners. setSearchVisible then shows and opens, or hides and closes, the view, so
 * it needs a prior successful bind. The open/close wrapper keeps the container's visibility in
 * step with the view, and the query wrapper hides the keyboard after a submit.
 */
package app.ui.search;

import app.ui.ThemeManager;
import app.ui.ViewUtils;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.lapism.searchview.SearchView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SearchViewBinder {

    public final Activity activity;
    public final SearchView.OnQueryTextListener queryTextListener;
    public final SearchView.OnOpenCloseListener openCloseListener;

    public SearchView searchView;
    public ViewGroup searchContainer;

    public SearchViewBinder(Activity activity, SearchView.OnOpenCloseListener openCloseListener, SearchView.OnQueryTextListener queryTextListener) {
        // Each constructor argument is required; a null one throws NullPointerException with the
        // given message.
        this.activity = Preconditions.checkNotNull(activity, "activity must not be null");
        this.openCloseListener = Preconditions.checkNotNull(openCloseListener, "openCloseListener must not be null");
        this.queryTextListener = Preconditions.checkNotNull(queryTextListener, "queryTextListener must not be null");
    }

    public void bindSearchView() {
        searchView = activity.findViewById(R.id.search_text);
        // If the layout has no search view, nothing is bound and both fields stay null.
        if (searchView != null) {
            searchContainer = (ViewGroup) searchView.getParent();
            // The query is kept on close; setSearchVisible clears it instead when the search is
            // shown again.
            searchView.setShouldClearOnClose(false);
            searchView.setShadowColor(ContextCompat.getColor(activity, R.color.mno_search_shadow_layout));
            searchView.setElevation(0);
            // In e-ink mode animations are turned off, both here and in the open and close calls
            // of setSearchVisible.
            if (ThemeManager.isEinkMode()) searchView.setAnimationDuration(0);
            searchView.setTheme(ThemeManager.isCssEnabled() ? 3001 : 3000, true);
            searchView.setOnOpenCloseListener(new OpenCloseListenerWrapper(searchContainer, openCloseListener));
            searchView.setOnQueryTextListener(new QueryTextListenerWrapper(searchView, queryTextListener));
        }
    }

    public void setSearchVisible(boolean visible){
        ViewUtils.setVisibleOrGone(searchView, visible);
        ViewUtils.setVisibleOrGone(searchContainer, visible);
        if (!visible) {
            if (searchView.I) searchView.close(!ThemeManager.isEinkMode());
        } else {
            // Showing always starts from an empty query.
            searchView.setQuery("", false);
            searchView.open(!ThemeManager.isEinkMode());
            searchView.setVersionMargins(2002);
        }
    }

    public static class QueryTextListenerWrapper implements SearchView.OnQueryTextListener {

        public final SearchView searchView;
        public final SearchView.OnQueryTextListener queryListener;

        public QueryTextListenerWrapper(SearchView searchView, SearchView.OnQueryTextListener queryListener) {
            this.searchView = searchView;
            this.queryListener = queryListener;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            queryListener.onQueryTextChange(newText);
            // Returns true whatever the wrapped listener returned.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            queryListener.onQueryTextSubmit(query);
            searchView.hideKeyboard();
            return true;
        }
    }

    public static class OpenCloseListenerWrapper implements SearchView.OnOpenCloseListener {

        public final ViewGroup container;
        public final SearchView.OnOpenCloseListener listener;

        public OpenCloseListenerWrapper(ViewGroup container, SearchView.OnOpenCloseListener listener) {
            this.container = container;
            this.listener = listener;
        }

        @Override
        public boolean onClose() {
            // The caller's listener runs before the container is hidden, and likewise before it is
            // shown in onOpen.
            listener.onClose();
            ViewUtils.setGone(container);
            return true;
        }

        @Override
        public boolean onOpen() {
            listener.onOpen();
            ViewUtils.setVisible(container);
            return true;
        }
    }
}
