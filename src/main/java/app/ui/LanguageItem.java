/*
 * A list item for a language alone. The locale is cut down to its language code, and the item is
 * shown, compared and hashed by that language's display name, so locales that differ only in
 * country collapse into one item.
 */
package app.ui;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;

public class LanguageItem extends LocaleItem {
   public final String languageName;

   public LanguageItem(Locale locale) {
      // Country and variant are dropped, so en_US and en_GB both become en in the wrapped
      // LocaleItem.
      super(new Locale(locale.getLanguage()));
      // getDisplayLanguage uses the default locale at construction time, so the name, and with it
      // equality, depends on that locale.
      this.languageName = locale.getDisplayLanguage();
   }

   public boolean equals(Object other) {
      if (other != null && other instanceof LanguageItem) {
         LanguageItem item = (LanguageItem)other;
         return this.languageName.equals(item.languageName);
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.languageName.hashCode();
   }

   public String toString() {
      return StringUtils.capitalize(this.languageName);
   }
}
