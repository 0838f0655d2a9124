/*
 * A TextWatcher base with final, empty beforeTextChanged and onTextChanged, so subclasses
 * implement only afterTextChanged.
 */
package app.ui;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
