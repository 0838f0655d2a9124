/*
 * Calls the fragment's getItems on every get and emits the result as a single item; a null result
 * makes Observable.just throw.
 */
package app.home;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Supplier;

public final class ItemsSupplier implements Supplier {
    public final BaseListFragment fragment;

    public ItemsSupplier(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public Object get() {
        return Observable.just(this.fragment.getItems());
    }
}
