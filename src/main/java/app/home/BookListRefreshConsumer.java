/*
 * Runs after a book list changes. It ignores the emitted value, reloads the fragment, and only
 * then updates the activity's welcome panel. HomeBookFragment hands it to BookDeleteAction.
 */
package app.home;

import com.ixrovel.android.home.HomeActivity;
import io.reactivex.rxjava3.functions.Consumer;

public final class BookListRefreshConsumer implements Consumer {
    public final HomeBookFragment fragment;
    public final HomeActivity activity;

    public BookListRefreshConsumer(HomeBookFragment homeBookFragment, HomeActivity homeActivity) {
        this.fragment = homeBookFragment;
        this.activity = homeActivity;
    }

    @Override
    public void accept(Object obj) {
        HomeBookFragment homeBookFragment = this.fragment;
        HomeActivity homeActivity = this.activity;
        homeBookFragment.reload();
        homeActivity.setWelcomePanelVisibility();
    }
}
