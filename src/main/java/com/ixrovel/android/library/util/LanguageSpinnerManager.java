/*
 * Fills a Spinner with locale entries for a book and keeps the book's language metadata in step
 * with the user's choice. setupLanguageSpinner filters the given locales through a validator,
 * wraps each as a language or locale item, may add locales saved under TTS_LOCALES, sorts the list
 * and installs it. It then preselects the entry matching the book's locale. Its listener writes
 * the chosen locale into the book's LANGUAGE metadata and reports it through
 * LocaleSelectionListener.
 */
package com.ixrovel.android.library.util;

import app.eula.MathUtils;
import app.ui.LanguageItem;
import app.ui.LocaleItem;
import app.theme2.Validator;
import app.metadata.model.MetadataItem;
import app.bookinfos.util.BookInfosUtil;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.ObjectUtils;
import timber.log.Timber;

public class LanguageSpinnerManager {

    public enum Type {
        LANGUAGE,
        LOCALE
    }

    public interface LocaleSelectionListener {
        void onLocaleSelected(BookInfos bookInfos, Locale locale);
    }

    /**
     * LANGUAGE gives a LanguageItem and any other type a plain LocaleItem; either way the result
     * is a LocaleItem, which the adapter code casts back to.
     */
    public static LocaleItem createLocaleWrapper(Locale locale, Type type) {
        switch (type) {
            case LANGUAGE:
                return new LanguageItem(locale);
            default:
                return new LocaleItem(locale);
        }
    }

    public static void setupLanguageSpinner(final Spinner spinner, final BookInfos bookInfos, final LocaleSelectionListener listener, Validator<Locale> validator, Type type, Locale[] locales) {
        int spinnerSelectedPosition;
        // A null book leaves the spinner with no new adapter and no listener.
        if (bookInfos == null) {
            return;
        }
        // The set drops wrappers that are equal to each other; entries added after it is copied to
        // the list bypass it and may duplicate.
        HashSet hashSet = new HashSet();
        for (Locale locale : locales) {
            if (validator.isValid(locale)) {
                hashSet.add(createLocaleWrapper(locale, type));
            }
        }
        ArrayList list = new ArrayList(hashSet);
        if (type == Type.LANGUAGE) {
            // TTS_LOCALES holds comma-separated locale strings; entries LocaleUtils cannot parse
            // are logged and skipped, and the rest are always wrapped as LOCALE items.
            String string = BookariApplication.instance.getAppPreferences().getString("TTS_LOCALES", "");
            ArrayList<Locale> arrayList = new ArrayList<>();
            String[] strArr = StringUtils.split(string, ",");
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                try {
                    arrayList.add(LocaleUtils.toLocale(strArr[i]));
                } catch (Exception e) {
                    Timber.w("Ignore this locale[" + strArr[i] + "] as it is not in the right format to be parsed", new Object[0]);
                }
            }
            for (Locale locale2 : arrayList) {
                list.add(createLocaleWrapper(locale2, Type.LOCALE));
            }
        }
        // Natural ordering of the wrappers sets display order, and positions found below refer to
        // this sorted list.
        Collections.sort(list);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(spinner.getContext(), R.layout.bookinfos_simple_spinner_item, list);
        // android.R.layout.simple_spinner_dropdown_item
        arrayAdapter.setDropDownViewResource(17367049);
        spinner.setAdapter(arrayAdapter);
        Locale bookLocale = MathUtils.DialogHelper.getBookLocale(bookInfos);
        if (spinner.getAdapter() != null) {
            ArrayAdapter arrayAdapter2 = (ArrayAdapter) spinner.getAdapter();
            // Preselection tries three rules in turn: an exact locale match, then the first entry
            // whose ISO3 language equals the book's, then the device default's position. For a
            // book in fr_CA with entries en and fr_FR, nothing matches exactly, and fr_FR is
            // chosen because both give fra.
            int index = 0;
            while (true) {
                if (index >= arrayAdapter2.getCount()) {
                    spinnerSelectedPosition = -1;
                    break;
                }
                if (BookInfosUtil.equalsNullSafe(app.files.LocaleUtils.toLocale(((LocaleItem) arrayAdapter2.getItem(index)).locale.toString()), bookLocale)) {
                    spinnerSelectedPosition = index;
                    break;
                }
                index++;
            }
            // No exact match: fall back to the first entry with the same language
            if (spinnerSelectedPosition == -1) {
                spinnerSelectedPosition = 0;
                while (true) {
                    if (spinnerSelectedPosition >= arrayAdapter2.getCount()) {
                        spinnerSelectedPosition = -1;
                        break;
                    }
                    try {
                        // An exception from getISO3Language, or from a null book locale, is logged
                        // and that entry is skipped; it does not end the search.
                        if (((LocaleItem) arrayAdapter2.getItem(spinnerSelectedPosition)).locale.getISO3Language().equalsIgnoreCase(bookLocale.getISO3Language())) {
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("LanguageSpinnerManager", "" + e.getMessage(), e);
                    }
                    spinnerSelectedPosition++;
                }
            }
            if (spinnerSelectedPosition == -1) {
                // getPosition returns -1 when the default locale's wrapper is not in the list.
                spinnerSelectedPosition = arrayAdapter2.getPosition(createLocaleWrapper(Locale.getDefault(), type));
            }
            if (spinnerSelectedPosition <= spinner.getAdapter().getCount()) {
                spinner.setSelection(spinnerSelectedPosition, true);
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards against positions outside the adapter before casting the item.
                if (MathUtils.DialogHelper.isInRange(position, 0, arrayAdapter.getCount() - 1)) {
                    LocaleItem localeItem = (LocaleItem) arrayAdapter.getItem(position);
                    Locale selectedLocale = app.files.LocaleUtils.toLocale(localeItem.locale.toString());
                    String wrapperMessage = "localeWrapper: " + localeItem;
                    String localeMessage = "localeWrapper.getLocale(): " + localeItem.locale;
                    String selectedMessage = "selectedLocale: " + selectedLocale;
                    if (selectedLocale != null) {
                        Locale currentLocale = MathUtils.DialogHelper.getBookLocale(bookInfos);
                        // Nothing is written or reported when the chosen locale already equals the
                        // book's, so selecting the current entry, including the preselection
                        // above, has no effect.
                        if (!ObjectUtils.equals(currentLocale, selectedLocale)) {
                            MetadataItem create = MetadataItem.create(TypeMetadata.LANGUAGE, selectedLocale.toString());
                            bookInfos.setMetadata(create);
                            String languageMessage = "LANGUAGE: " + create;
                            listener.onLocaleSelected(bookInfos, selectedLocale);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
