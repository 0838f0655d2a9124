/*
 * Input filter for a collection name field that rejects any inserted text containing a slash and
 * shows a short toast, using the picker's context.
 */
package app.collections.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class CollectionNameFilter implements InputFilter {
    public final CollectionPicker picker;

    public CollectionNameFilter(CollectionPicker collectionPicker) {
        this.picker = collectionPicker;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CollectionPicker collectionPicker = this.picker;
        int i = start;
        while (i < end) {
            if (source.charAt(i) == '/') {
                Toast.makeText(collectionPicker.context, R.string.collection_invalid_character_slash, 0).show();
                // Returning an empty string drops the whole inserted range, not only the slash, so
                // the text already in the field stays as it was.
                return "";
            }
            i++;
        }
        // Null tells Android to accept the input unchanged.
        return null;
    }
}
