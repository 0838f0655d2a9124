/*
 * Builds a read-only map once, at class load, from each listed download prefix to a
 * case-insensitive regex. Each regex finds a URL that starts with its prefix and is enclosed in
 * single or double quotes, and its group 1 is the URL without the quotes.
 */
package app.download;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class DropboxUrlPatterns {

	public static final String[] DROPBOX_PREFIXES = {
			"https://dl.dropboxusercontent.com/"
	};

	public static final Map<String, Pattern> URL_PATTERNS;

	static {
		Map<String, Pattern> result = new HashMap<String, Pattern>();
		for (String prefix : DROPBOX_PREFIXES) {
			// The character class stops at the first quote of either kind, so a captured URL never
			// contains a quote.
			Pattern pattern = Pattern.compile("[\"\'](" + prefix + "[^\"\']*)[\"\']", Pattern.CASE_INSENSITIVE);
			result.put(prefix, pattern);
		}

		URL_PATTERNS = Collections.unmodifiableMap(result);
	}
}
