/*
 * Guava function that answers true for an OpdsItem whose store id is null; a store id of 0 still
 * counts as present.
 */
package app.opds.catalog;

import app.opds.model.OpdsItem;

import com.google.common.base.Function;

public final class HasNoStoreIdFunction implements Function {
    public static final HasNoStoreIdFunction INSTANCE = new HasNoStoreIdFunction();

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(((OpdsItem) obj).storeId == null);
    }
}
