/*
 * Collects the book adapters of the home screen's primary and secondary book fragments into a new
 * HashSet on every get call. A null fragment is skipped, so the set is empty when neither fragment
 * exists. If both fragments hold the same adapter, it appears once.
 */
package app.home;

import app.model.ValueSupplier;

import com.ixrovel.android.home.HomeActivity;

import java.util.HashSet;

public final class ActiveAdapterSetSupplier implements ValueSupplier {
    public final HomeActivity activity;

    public ActiveAdapterSetSupplier(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public Object get() {
        HomeActivity homeActivity = this.activity;
        HashSet set = new HashSet<>();
        HomeBookFragment primaryFragment = homeActivity.primaryBooksFragment;
        if (primaryFragment != null) {
            set.add(primaryFragment.bookAdapter);
        }
        HomeBookFragment secondaryFragment = homeActivity.secondaryBooksFragment;
        if (secondaryFragment != null) {
            set.add(secondaryFragment.bookAdapter);
        }
        return set;
    }
}
