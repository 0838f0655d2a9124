/*
 * Contract for managing dictionaries: listing them, finding one by id or name, adding from a file,
 * path or URL, and linking an annotation to a dictionary. The database service and the caching
 * layer around it both implement it.
 */
package app.dictionary.service;

import com.hw.cookie.dictionary.model.DictionaryType;
import com.hw.cookie.ebookreader.model.Annotation;

import java.io.File;
import java.net.URL;
import java.util.List;

public interface DictionaryService {
    Dictionary resolve(Annotation  catentont, Dictionary dico);

    List<Dictionary> listAll();

    Dictionary loadFromFile(File newFile);

    Dictionary add(DictionaryType xdxf, String name, String filePath);

    Dictionary getById(Integer at);

    void ensureLoaded();

    Dictionary addWeb(String name, URL newUrl);

    Dictionary getByName(String name);

    List<Dictionary> listAvailable();

    void reload();
}
