/*
 * Click handler for the dictionary search popup: when an entry was found it opens it, in a browser
 * for web dictionaries or through a lookup intent for the typed term, and it dismisses the popup
 * in every case afterwards.
 */
package app.collections.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.eula.MathUtils;

import com.hw.cookie.dictionary.model.DictionaryType;

public final class OpenDictionaryClickListener implements View.OnClickListener {

    public final DictionarySearchPopup dialog;

    public OpenDictionaryClickListener(DictionarySearchPopup dictionarySearchPopup) {
        this.dialog = dictionarySearchPopup;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.dictionaryEntry != null) {
            
            if (dialog.selectedDictionary.type == DictionaryType.WEB) {
                // For web dictionaries the word's normalizedTitle is parsed as the URI to view.
                String url = dialog.dictionaryEntry.word.normalizedTitle;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                dialog.context.startActivity(intent);
            } else {
                // Other dictionaries look up the search field's current text, not the entry's
                // title.
                String term = dialog.searchField.getText().toString();
                Intent intent = MathUtils.DialogHelper.createLookupIntent(dialog.context, term);
                dialog.context.startActivity(intent);
            }
        }
        MathUtils.DialogHelper.dismissDialog(dialog.host, dialog.dialog);
    }

}
