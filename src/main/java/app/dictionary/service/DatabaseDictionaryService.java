/*
 * Implements DictionaryService directly on the dictionary table. Each lookup runs a fresh query
 * mapped by DictionaryRowMapper. Each addition loads the dictionary through the factory and saves
 * it with DictionaryStore. It keeps no cache, so reload and ensureLoaded do nothing. resolve reads
 * an annotation's content to pick a Colordict or web dictionary, and saves the annotation whenever
 * it reassigns one.
 */
package app.dictionary.service;

import android.util.Log;

import app.annotation.service.AnnotationServiceImpl;
import app.db.cursor.SqliteDatabase;
import app.dictionary.db.DictionaryRowMapper;
import app.dictionary.db.DictionaryStore;

import com.hw.cookie.dictionary.model.DictionaryLoadingException;
import com.hw.cookie.dictionary.model.DictionaryType;
import com.hw.cookie.dictionary.model.WebDictionaries;
import com.hw.cookie.ebookreader.model.Annotation;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DatabaseDictionaryService implements DictionaryService {

    public final DictionaryStore store;
    public final AnnotationServiceImpl host;


    public DatabaseDictionaryService(DictionaryStore store, AnnotationServiceImpl host) {
        this.store = store;
        this.host = host;
    }

    @Override
    public Dictionary resolve(Annotation catentont, Dictionary dico) {
        // Only content equal to the colordict scheme, ignoring case and surrounding spaces,
        // selects Colordict; null content selects nothing.
        boolean colordict = catentont.contentText != null ? catentont.contentText.trim().equalsIgnoreCase("android://colordict") : false;
        // A dictionary already named Colordict is kept. Otherwise the Colordict id is stored in
        // pageIndex and the annotation is saved. If no Colordict row exists, null is returned and
        // nothing is saved.
        if (colordict && (dico == null || !dico.getName().equalsIgnoreCase("Colordict"))) {
            Dictionary colordict1 = getByName("Colordict");
            if (colordict1 != null) {
                catentont.pageIndex = colordict1.id;
                host.saveAnnotation(catentont);
            }
            return colordict1;
        }
        boolean webDictionary = catentont.contentText != null ? catentont.contentText.startsWith("http://") : false;

        if (webDictionary && (dico == null || dico.type != DictionaryType.WEB)) {
            // The first WebDictionaries constant whose lowercased name appears anywhere in the
            // content wins, and the annotation is repointed as for Colordict. If none appears, the
            // given dico is returned unchanged.
            for (WebDictionaries webDictionarie : WebDictionaries.values()) {
                if (catentont.contentText.contains(webDictionarie.getName().toLowerCase())) {
                    Dictionary webDico = getByName(webDictionarie.getName());
                    if (webDico != null) {
                        catentont.pageIndex = webDico.id;
                        host.saveAnnotation(catentont);
                    }
                    return webDico;
                }
            }
        }
        return dico;
    }

    @Override
    public List<Dictionary> listAll() {
        return ((SqliteDatabase) store.store).query("SELECT id, name, editable, filepath, type, locale_from, locale_to FROM dictionary", DictionaryRowMapper.INSTANCE);
    }

    @Override
    public Dictionary loadFromFile(File newFile) {
        // A file dictionary is always added as EMBEDDED with no name, keyed by its absolute path.
        return add(DictionaryType.EMBEDDED, null, newFile.getAbsolutePath());
    }

    @Override
    public Dictionary add(DictionaryType dictionaryType, String name, String filePath) {
        // A path already in the table returns null instead of adding a second row for it.
        if (((SqliteDatabase) store.store).queryObject("SELECT id, name, editable, filepath, type, locale_from, locale_to FROM dictionary WHERE filepath = ?1", DictionaryRowMapper.INSTANCE, new Object[]{filePath}) != null) {
            return null;
        }
        try {
            Dictionary result = DictionaryFactory.getOrLoad(dictionaryType, filePath);
            // The instance is shared by path, so this name also shows on every cached holder. A
            // null name makes getName fall back to the locale codes.
            result.name = name;
            // The boolean from save is not checked. When the insert yields no key, the dictionary
            // is returned with a null id, and the caching layer then leaves it unregistered.
            this.store.save(result);
            return result;
        } catch (DictionaryLoadingException ex) {
            // A load failure is logged and becomes null, the same result callers see for a
            // duplicate path.
            Log.i("DataDictResultServiceI", "Failed to load dictionary " + filePath, ex);
            return null;
        }
    }

    @Override
    public Dictionary getById(Integer entityId) {
        return (Dictionary) ((SqliteDatabase) store.store).queryObject("SELECT id, name, editable, filepath, type, locale_from, locale_to FROM dictionary WHERE id = ?1", DictionaryRowMapper.INSTANCE, new Object[]{entityId});
    }

    @Override
    public Dictionary addWeb(String name, URL url) {
        return add(DictionaryType.WEB, name, url.toString());
    }

    @Override
    public Dictionary getByName(String name) {
        return (Dictionary) ((SqliteDatabase) store.store).queryObject("SELECT id, name, editable, filepath, type, locale_from, locale_to FROM dictionary WHERE name = ?1", DictionaryRowMapper.INSTANCE, new Object[]{name});
    }

    @Override
    public List<Dictionary> listAvailable() {
        List<Dictionary> result = new ArrayList<Dictionary>();

        // Re-queries every row on each call, and the result keeps query order rather than being
        // sorted.
        for (Dictionary dictionary : (ArrayList<Dictionary>) ((SqliteDatabase) store.store).query("SELECT id, name, editable, filepath, type, locale_from, locale_to FROM dictionary", DictionaryRowMapper.INSTANCE)) {
            if (dictionary.isAvailable()) {
                result.add(dictionary);
            }
        }
        return result;
    }

    @Override
    public void reload() {
        // no cache nothing to do
    }

    @Override
    public void ensureLoaded() {
        //no op
    }
}
