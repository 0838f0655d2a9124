/*
 * Orders MetadataItems by metadata name, ignoring case, so "apple" sorts before "Banana". The
 * shared INSTANCE is reused, so no new comparator is needed.
 */
package app.library.adapters;

import java.util.Comparator;

public final class TitleComparator implements Comparator {
  public static final TitleComparator INSTANCE = new TitleComparator();

  @Override
  public final int compare(Object object1, Object object2) {
    MetadataItem first = (MetadataItem) object1;
    MetadataItem second = (MetadataItem) object2;
    return first.metadata.name.compareToIgnoreCase(second.metadata.name);
  }

}
