/*
 * APPLICATION-type dictionary whose filePath holds a MessageFormat pattern, into which each
 * looked-up word is formatted.
 */
package app.library.request;

import app.dictionary.service.Dictionary;
import app.dictionary.service.WordRef;
import app.eula.MathUtils;

import com.hw.cookie.dictionary.model.DictionaryType;
import com.ixrovel.android.library.BookariApplication;

import java.text.MessageFormat;

public class ApplicationDictionary extends Dictionary {

    public ApplicationDictionary(String filePath) {
        type = DictionaryType.APPLICATION;
        this.filePath = filePath;
    }

    @Override
    public boolean isAvailable() {
        // Availability is asked of the helper for the global application instance, so that
        // instance must already be set.
        return MathUtils.DialogHelper.isAppAvailable(BookariApplication.instance);
    }

    @Override
    public WordRef createResult(String word) {
        // For example, the pattern "lookup/{0}" with the word "cat" gives "lookup/cat". Single
        // quotes in the pattern act as MessageFormat quoting.
        return new WordRef(word, MessageFormat.format(filePath, word));
    }
}
