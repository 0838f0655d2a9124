package app.collections.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dictionary.service.Dictionary;

import java.util.List;

/** Takes the dictionary picked in the spinner and looks the current word up again in it. */
public final class DictionarySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final DictionarySearchPopup popup;
    public final List<Dictionary> dictionaries;

    public DictionarySpinnerListener(DictionarySearchPopup popup, List<Dictionary> dictionaries) {
        this.popup = popup;
        this.dictionaries = dictionaries;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Dictionary dictionary = this.dictionaries.get(position);
        if (dictionary != this.popup.selectedDictionary) {
            this.popup.selectedDictionary = dictionary;
            new DictionarySearchRunnable(this.popup).run();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
