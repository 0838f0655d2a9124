/*
 * Lists web dictionaries, each pairing a display name with a lookup URL pattern; callers
 * substitute the word for {0} and the language code for {1} to build a query address.
 */
package com.hw.cookie.dictionary.model;

/**
 * Web dictionaries with their lookup URL pattern ({0} = word, {1} = language)
 */
public enum WebDictionaries {

	Google("Google", "http://www.google.com/search?q=define:{0}&hl={1}"),

	Wikipedia("Wikipedia", "http://{1}.wikipedia.org/wiki/{0}"),

	Wiktionary("Wiktionary", "http://{1}.wiktionary.org/wiki/{0}"),

	;

	private WebDictionaries(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String name;
	public String url;

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return url;
	}
}
