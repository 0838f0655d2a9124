/*
 * Orders MemberItem objects by passing their value fields to a wrapped comparator. Any other
 * object type fails the cast.
 */
package app.library.request;

import java.util.Comparator;

public final class ItemComparator implements Comparator
{

  public final Comparator comparator;

  public ItemComparator(Comparator comparator)
  {
    this.comparator = comparator;
  }

  public final int compare(final Object o, final Object o2)
  {
    return this.comparator.compare(((MemberItem) o).value, ((MemberItem) o2).value);
  }
}
