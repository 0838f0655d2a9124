/*
 * A list item that wraps a Locale. It is equal to and hashed by the locale, shown as its
 * capitalized display name, and sorted alphabetically by that shown text.
 */
package app.ui;

import androidx.annotation.NonNull;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;

public class LocaleItem implements Comparable {
   public final Locale locale;

   public LocaleItem(Locale locale) {
      this.locale = locale;
   }

   public boolean equals(Object other) {
      if (other != null && other instanceof LocaleItem) {
         LocaleItem item = (LocaleItem)other;
         return this.locale.equals(item.locale);
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.locale.hashCode();
   }

   public String toString() {
      return StringUtils.capitalize(this.locale.getDisplayName());
   }

   /**
    * Ordering uses toString, so items sort by capitalized display name in the default locale.
    * other must be a LocaleItem, or the cast throws ClassCastException.
    */
   public int compareTo(@NonNull Object other) {
      LocaleItem item = (LocaleItem)other;
      return this.toString().compareTo(item.toString());
   }
}
