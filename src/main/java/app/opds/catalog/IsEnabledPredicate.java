/*
 * Guava predicate that keeps items which are not hidden. A null item is kept too.
 */
package app.opds.catalog;

import app.opds.model.OpdsItem;

import com.google.common.base.Predicate;

public final class IsEnabledPredicate implements Predicate {
    public static final IsEnabledPredicate INSTANCE = new IsEnabledPredicate();

    @Override
    public final boolean apply(Object obj) {
        OpdsItem opdsItem = (OpdsItem) obj;
        return opdsItem == null || !opdsItem.hidden;
    }
}
