/*
 * Orders catalog items by priority, then by sort key. CompareToBuilder consults the sort key only
 * when the priorities are equal, and the null comparator means natural ordering.
 */
package app.opds.catalog;

import app.opds.model.OpdsItem;

import java.util.Comparator;
import org.apache.commons.lang3.builder.CompareToBuilder;

public class CatalogComparator implements Comparator<OpdsItem> {
    @Override
    public int compare(OpdsItem opdsItem, OpdsItem opdsItem2) {
        CompareToBuilder builder = new CompareToBuilder();
        builder.append(opdsItem.priority, opdsItem2.priority);
        builder.append(opdsItem.getSortKey(), opdsItem2.getSortKey(), null);
        return builder.toComparison();
    }
}
