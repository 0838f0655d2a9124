/*
 * Guava function that casts its argument to OpdsItem and answers true, so every item passes a
 * filter.
 */
package app.opds.catalog;

import app.opds.model.OpdsItem;

import com.google.common.base.Function;

public final class AcceptAllFunction implements Function {
    public static final AcceptAllFunction INSTANCE = new AcceptAllFunction();

    @Override
    public final Object apply(Object obj) {
        OpdsItem opdsItem = (OpdsItem) obj;
        return Boolean.TRUE;
    }
}
