/*
 * Turns one row of the dictionary table into a Dictionary. The type and file path fetch a loaded
 * dictionary through the shared factory cache. The row's name, locales, id and editable flag are
 * then copied onto it. A row whose dictionary cannot be loaded still maps, as an unavailable
 * placeholder.
 */
package app.dictionary.db;

import app.query.RowMapper2;
import app.db.cursor.CursorRow;
import app.dictionary.service.Dictionary;
import app.dictionary.service.DictionaryFactory;
import app.dictionary.service.UnsupportedDictionary;

import com.hw.cookie.dictionary.model.DictionaryLoadingException;
import com.hw.cookie.dictionary.model.DictionaryType;

public final class DictionaryRowMapper implements RowMapper2 {

    public static final DictionaryRowMapper INSTANCE = new DictionaryRowMapper();

    @Override
    public final Object mapRow(CursorRow cursor) throws Exception {
        // DictionaryType is an enum, so valueOf throws if the stored text matches no constant, and
        // the whole row fails to map.
        DictionaryType type = DictionaryType.valueOf(cursor.getString("type"));
        final String filePath = cursor.getString("filepath");
        Dictionary dictionary;
        try {
            // The factory shares one instance per path, so the column values set below land on
            // that shared object for every holder of it.
            dictionary = DictionaryFactory.getOrLoad(type, filePath);
        } catch (DictionaryLoadingException e) {
            dictionary = new UnsupportedDictionary();
            dictionary.filePath = filePath;
        }

        dictionary.name = cursor.getString("name");
        dictionary.type = type;
        dictionary.localeFrom = cursor.getString("locale_from");
        dictionary.id = cursor.getInt("id");
        dictionary.localeTo = cursor.getString("locale_to");
        dictionary.editable = cursor.getBoolean("editable");
        return dictionary;
    }
}
