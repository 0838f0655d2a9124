/*
 * Supplies a one-element immutable set holding the activity's booksAdapter. The adapter is read on
 * each get call, so it is whichever one is assigned at that moment.
 */
package app.purchases.sync;

import app.model.ValueSupplier;

import com.ixrovel.android.purchases.activities.MyPurchasesActivity;

import java.util.Collections;

public final class SingletonSupplier implements ValueSupplier {

    public final MyPurchasesActivity activity;

    public SingletonSupplier(MyPurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        MyPurchasesActivity myPurchasesActivity = this.activity;
        return Collections.singleton(myPurchasesActivity.booksAdapter);
    }
}
