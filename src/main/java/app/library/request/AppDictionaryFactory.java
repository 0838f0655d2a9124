/*
 * Dictionary factory that keeps the base factory's types and adds one that builds an
 * ApplicationDictionary.
 */
package app.library.request;

import app.dictionary.service.Dictionary;
import app.dictionary.service.DictionaryFactory;

import com.hw.cookie.dictionary.model.DictionaryLoadingException;
import com.hw.cookie.dictionary.model.DictionaryType;

public class AppDictionaryFactory extends DictionaryFactory {

    @Override
    public Dictionary load(DictionaryType type, String url) throws DictionaryLoadingException {
        // Dispatches on the type's ordinal. Ordinals 1 and 2 go to the base factory, and 3 builds
        // an ApplicationDictionary from the url. Any other ordinal, 0 included, throws
        // DictionaryLoadingException.
        switch (type.ordinal()) {
            case 1:
            case 2:
                return super.load(type, url);
            case 3:
                return new ApplicationDictionary(url);
            default:
                throw new DictionaryLoadingException("Impossible to create a dictionary with type[" + type + "] and url[" + url + "]");
        }
    }

}
