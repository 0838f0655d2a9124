/*
 * Writes a Dictionary to the dictionary table through SQLite. A dictionary with no id is inserted
 * and gets the generated key as its id. One that has an id is updated in place.
 */
package app.dictionary.db;

import app.query.Database;
import app.db.GeneratedKeyHolder;
import app.db.cursor.SqliteDatabase;
import app.dictionary.service.Dictionary;

public class DictionaryStore {

    public Database store;

    public DictionaryStore(Database store) {
        this.store = store;
    }

    public boolean save(Dictionary dico) {
        // A null id marks a dictionary never saved; once the key is stored below, a later save of
        // the same object updates instead of inserting again.
        if (dico.id == null) {
            GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
            ((SqliteDatabase) store).insert("dictionary", "INSERT INTO dictionary (name, filepath, type, locale_from, locale_to, editable) VALUES (?1, ?2, ?3, ?4, ?5, ?6)",
                    keyHolder, new Object[]{dico.getName(), dico.filePath, dico.type.toString(), dico.localeFrom, dico.localeTo, dico.editable});
            final Number key = keyHolder.getKey();
            // Without a generated key the id stays null and false is returned.
            if (key == null) {
                return false;
            }
            dico.id = key.intValue();
        } else {
            new StringBuilder("avant update ").append(dico.id).toString();
            final String updateStatement = "UPDATE dictionary SET name = ?1, filepath = ?2, type = ?3, locale_from = ?4, locale_to = ?5 WHERE id = ?6";
            // Success needs exactly one updated row; zero rows, such as an id absent from the
            // table, gives false.
            if (((SqliteDatabase) store).update(updateStatement, dico.getName(), new Object[]{dico.filePath, dico.type.toString(), dico.localeFrom, dico.localeTo, dico.id})
                    != 1) {
                return false;
            }

        }
        return true;

    }
}
