/*
 * Callbacks for click, selection and removal of a document item.
 */
package app.library.adapters;

import app.cache.document.Document2;

public interface ItemActionListener<T extends Document2> {
   void onItemClicked(T item);

   void onItemSelected(T item);

   void onItemRemoved(T item);
}
