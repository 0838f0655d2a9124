/*
 * Builds web page references from a MessageFormat URL pattern kept in filePath, filling {0} with
 * the word and, in lookup only, {1} with the locale's language code. createResult passes just the
 * word, so a {1} in the pattern stays as literal text.
 */
package dictionary.web;

import app.dictionary.service.Dictionary;
import app.dictionary.service.WordRef;

import com.hw.cookie.dictionary.model.DictionaryType;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A dictionary that returns references to website pages
 */
public class WebDictionary extends Dictionary {
	public WebDictionary(String urlPattern) {
		this.type = DictionaryType.WEB;
		this.filePath = urlPattern;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public WordRef createResult(String word) {
		WordRef wr = new WordRef(word, MessageFormat.format(filePath, word));
		return wr;
	}

	@Override
	public WordRef lookup(String word, Locale locale) {
		WordRef wr = new WordRef(word, MessageFormat.format(filePath, word, locale.getLanguage()));
		return wr;
	}
}
