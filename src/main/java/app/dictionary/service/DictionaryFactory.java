/*
 * Builds dictionary objects by type and shares them through a process-wide cache keyed by path, so
 * callers asking for the same path get one instance. getOrLoad checks the cache, loads on a miss
 * and stores any non-null result. load picks the concrete class from the type.
 */
package app.dictionary.service;

import com.hw.cookie.dictionary.model.DictionaryLoadingException;
import com.hw.cookie.dictionary.model.DictionaryType;

import dictionary.web.WebDictionary;
import dictionary.xdxf.XdxfDictionary;

import java.util.HashMap;
import java.util.Map;

public class DictionaryFactory {

    public Map<String, Dictionary> cache;
    public static DictionaryFactory INSTANCE = new DictionaryFactory();

    public DictionaryFactory() {
        cache = new HashMap<String, Dictionary>();
    }

    public static Dictionary getOrLoad(DictionaryType type, String path) throws DictionaryLoadingException {
        // The key is the path alone, so a later request for the same path with another type still
        // returns the first instance.
        Dictionary dictionary = INSTANCE.cache.get(path);
        if (dictionary == null) {
            dictionary = INSTANCE.load(type, path);
            if (dictionary != null) {
                INSTANCE.cache.put(path, dictionary);
            }
        }
        return dictionary;
    }

    public Dictionary load(DictionaryType type, String path) throws DictionaryLoadingException {
        switch (type) {

            case EMBEDDED:
                try {
                    return new XdxfDictionary(path);
                } catch (Exception ex) {
                    // Any failure while building a file dictionary is wrapped, so callers handle
                    // only DictionaryLoadingException. Any type other than EMBEDDED and WEB fails
                    // as well.
                    throw new DictionaryLoadingException(ex);
                }
            case WEB:
                return new WebDictionary(path);
            default:
                throw new DictionaryLoadingException("Impossible to create a dictionary with type[" + type + "] and url[" + path + "]");
        }
    }
}
