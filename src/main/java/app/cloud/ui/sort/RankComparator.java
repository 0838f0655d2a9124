/*
 * Sorts metadata items by document count, highest first; for counts 5 and 3, compareTo returns 1,
 * which is negated to -1, so 5 comes first.
 */
package app.cloud.ui.sort;

import app.metadata.model.MetadataItem;

import java.util.Comparator;

public class RankComparator implements Comparator<MetadataItem> {
    public RankComparator(SortKeyHolder sortKeyHolder) {
    }

    @Override // java.util.Comparator
    public int compare(MetadataItem metadataItem, MetadataItem metadataItem2) {
        return -Integer.valueOf(metadataItem.documentCount).compareTo(Integer.valueOf(metadataItem2.documentCount));
    }
}
