/*
 * Empty type that RankComparator takes as its constructor argument.
 */
package app.cloud.ui.sort;

public class SortKeyHolder {
}
