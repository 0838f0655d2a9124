/*
 * Runs a dictionary search for the text in a popup's search field and updates that popup to show
 * the result. It hides the soft keyboard, clears old results, picks a dictionary and locale, and
 * looks up the term. It then shows or hides views based on the dictionary type's ordinal. All
 * state is held by the shared popup object, which this runnable reads and writes directly.
 * Afterwards it may store the dictionary's name in preferences, and it records a tracking event.
 */
package app.collections.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.dictionary.service.DictionaryResultEntry;
import app.dictionary.service.WordRef;
import app.eula.MathUtils;
import app.ui.ViewUtils;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.util.network.NetworkUtils;

import java.util.Locale;

import text.format.TextFormatter;

/**
 * Holds no state of its own beyond the popup, so each run works only on the popup's current field
 * values.
 */
public final class DictionarySearchRunnable implements Runnable {

    /**
     * The popup whose views, selected dictionary and result entry run() reads and overwrites.
     */
    public final DictionarySearchPopup dialog;
    

    public DictionarySearchRunnable(DictionarySearchPopup dictionarySearchPopup) {
        this.dialog = dictionarySearchPopup;
    }

    @Override
    public final void run() {
        
        View searchView = dialog.searchField;
        InputMethodManager input = ((InputMethodManager) 
                dialog.context.getSystemService("input_method"));
        
        // getSystemService can return null, so the keyboard is only hidden when the service is
        // present.
        if (input != null) {
            input.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        dialog.clearResults();
        String freeFormTerm = dialog.searchField.getText().toString();
        
        if (freeFormTerm.length() >= 0) {
            boolean sendCheckboxValue = false;
            
            // With no dictionary chosen, the first entry of the list is used and the flag is set.
            // The flag stops that fallback choice from being saved as the default later on.
            if (dialog.selectedDictionary == null) {
                Log.i("DictionarySearchPopup", "Attention selectedDictionary = null");
                sendCheckboxValue = true;
                dialog.selectedDictionary = dialog.dictionaries.get(0);
            }
           
            // The dictionary's own locale comes first; when it has none, the locale is taken from
            // the book infos.
            Locale locale;
            if (dialog.selectedDictionary.resolveLocale() != null) {
                locale = dialog.selectedDictionary.resolveLocale();
            } else {
                locale = MathUtils.DialogHelper.getBookLocale(dialog.bookInfos);
            }
            
            // A lookup that returns null leaves the result entry null.
            try {
                WordRef wordRef = dialog.selectedDictionary.lookup(freeFormTerm, locale);
                DictionaryResultEntry resultEntry;
                
                if (wordRef == null) {
                    resultEntry = null;
                } else {
                    resultEntry = new DictionaryResultEntry(wordRef, dialog.selectedDictionary);
                }                    
                dialog.dictionaryEntry = resultEntry;
                dialog.dictionaryEntry.dictionaryId = dialog.selectedDictionary.id;
            } catch (Exception e) {
                Log.w("DictionarySearchPopup", "Error when searching for " + freeFormTerm, e);
                // On any exception the entry is rebuilt from the raw typed term with a null third
                // argument, so the code below still has an entry to read.
                dialog.dictionaryEntry = new DictionarySearchPopup.DictionaryEntry(freeFormTerm, dialog.selectedDictionary, null);
            }
            String displayableWord;
            
            // type ordinal 1 shows the definition inline, 2 loads a web page, 3 hands the term to another app
            switch (dialog.selectedDictionary.type.ordinal()) {
                case 2:
                case 3:
                    displayableWord = dialog.searchField.getText().toString();
                    break;
                case 1:
                    displayableWord = dialog.dictionaryEntry.word.word;
                    break;
                default:
                    displayableWord = "";
                    break;
            }
            dialog.wordView.setText(displayableWord);
            
            String typeMessage = "selectedDictionary.getDictionaryType() " + dialog.selectedDictionary.type;
            // The actions layout, separator, open and save buttons are hidden first, and then only
            // the actions layout is shown again. Each type branch below then turns on just the
            // views it needs.
            ViewUtils.setGone(dialog.actionsLayout);
            ViewUtils.setGone(dialog.buttonSeparator);
            ViewUtils.setGone(dialog.openButton);
            ViewUtils.setGone(dialog.saveButton);
            ViewUtils.setVisible(dialog.actionsLayout);
            
            dialog.selectedDictionary.type.name();
            
            boolean embeddedDictToggle = false;
            
            switch (dialog.selectedDictionary.type.ordinal()) {
                case 1:
                    ViewUtils.setVisible(dialog.wordView);
                    ViewUtils.setVisible(dialog.embeddedView);
                    ViewUtils.setVisible(dialog.definitionView);
                    dialog.definitionView.setText(TextFormatter.format(dialog.dictionaryEntry.word.normalizedTitle));
                    break;
                // For ordinal 2, the open button is labelled with the dictionary's display name.
                // The entry's normalized title is used as the URL, and it is loaded only when a
                // mobile connection is reported; otherwise the no-network message is shown
                // instead.
                case 2:
                    if (dialog.openButton != null) {
                        String openDictName =  dialog.context.getString(R.string.openBrowserActivity, dialog.selectedDictionary.getDisplayName());
                        dialog.openButton.setText(openDictName);
                    }
                    ViewUtils.setVisible(dialog.openButton);
                    if (MathUtils.DialogHelper.isSeparatorEnabled() && MathUtils.DialogHelper.isSeparatorEnabled()) {
                        embeddedDictToggle = true;
                    }
                    ViewUtils.setVisibleOrGone(dialog.buttonSeparator, embeddedDictToggle);
                    
                    ViewUtils.setVisible(dialog.webContainer);
                    ViewUtils.setGone(dialog.embeddedView);
                    String urlString = dialog.dictionaryEntry.word.normalizedTitle;
                    Log.i("DictionarySearchPopup", "Open url " + urlString);
                    
                    if (!NetworkUtils.instance.isMobileConnected()) {
                        MathUtils.DialogHelper.showNoNetworkMessage(dialog.host);
                    } else {
                        dialog.remoteWebView.loadUrl(urlString);
                        ViewUtils.setVisible(dialog.webContainer);
                    }
                    break;
                // For ordinal 3, the web and embedded views are hidden, and the typed term, not
                // the looked-up word, is handed to the activity started from the lookup intent.
                case 3:
                    ViewUtils.setGone(dialog.webContainer);
                    ViewUtils.setGone(dialog.embeddedView);
                    
                    Intent openBrowserIntent = MathUtils.DialogHelper.createLookupIntent(dialog.context, freeFormTerm);
                    dialog.context.startActivity(openBrowserIntent);
                    ViewUtils.setVisible(dialog.wordView);
                    ViewUtils.setGone(dialog.definitionView);
                    break;
            }
            
            MathUtils.DialogHelper.isSeparatorEnabled();
            MathUtils.DialogHelper.isSeparatorEnabled();
            
            
            // The default dictionary is saved under "prefDefaultDictionary" by display name only
            // when it was already selected, not when the fallback to the first dictionary was
            // used.
            if (!sendCheckboxValue) {
                SharedPreferences.Editor sharedPref = dialog.prefs.edit();
                sharedPref.putString("prefDefaultDictionary", dialog.selectedDictionary.getDisplayName()).apply();
            }
            
            
            // Every search that reaches this point records a "search" event for the dictionary
            // that was used.
            dialog.trackDictionaryEvent(dialog.selectedDictionary, "search");
        }

    }

}
