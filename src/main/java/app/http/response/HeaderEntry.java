/*
 * Carries one request's fields to the resource handler: a name, a value, a caller-supplied
 * multimap and its own empty, insertion-ordered extraHeaders multimap.
 */
package app.http.response;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

import java.util.Locale;

public class HeaderEntry {
    public final String name;
    public final String value;
    public final Multimap<String, String> extraHeaders;
    public final Multimap<String, String> headers;

    public HeaderEntry(String name, Multimap<String, String> headers, String value) {
        this.name = name;
        this.value = value;
        this.extraHeaders = LinkedListMultimap.create();
        this.headers = headers;
    }

    public final String normalize(String name) {
        // Locale.US keeps lowercasing independent of the device's default locale, so header names
        // fold the same way everywhere.
        return name.toLowerCase(Locale.US);
    }
}
