package app.home;

import com.ixrovel.android.home.HomeActivity;

public final class BookListRefreshConsumer implements f.b.a.d.d_2 {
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
