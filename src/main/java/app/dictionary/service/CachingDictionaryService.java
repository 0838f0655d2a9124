/*
 * Wraps another DictionaryService with an in-memory list and an id index of all dictionaries,
 * filled from the delegate by reload or on the first ensureLoaded. Additions go through the
 * delegate and are then registered in both caches. Name lookups and resolve pass straight through.
 * The first load also walks every stored word annotation and lets the delegate re-resolve its
 * dictionary, which may reassign and save that annotation.
 */
package app.dictionary.service;

import android.util.SparseArray;

import app.annotation.AnnotationDao;
import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.query.Database;
import app.db.cursor.SqliteDatabase;
import app.query.RowMapper2;

import com.hw.cookie.dictionary.model.DictionaryType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CachingDictionaryService implements DictionaryService {

    public DictionaryService delegate;
    /**
     * Null until reload runs; listAll, listAvailable and register read it without loading first,
     * so ensureLoaded or reload must be called before them.
     */
    public List<Dictionary> dictionaries;
    /**
     * Index by dictionary id, kept in step with the list by reload and register.
     */
    public SparseArray<Dictionary> dictionariesById;
    /**
     * Used only during the first load to reach the annotation table; ensureLoaded casts it to
     * AnnotationServiceImpl.
     */
    public final AnnotationRepository host;

    public CachingDictionaryService(DictionaryService delegate, AnnotationRepository host) {
        this.delegate = delegate;
        this.host = host;
        this.dictionariesById = new SparseArray<Dictionary>();
    }


    @Override
    public Dictionary resolve(Annotation catentont, Dictionary dico) {
        return delegate.resolve(catentont, dico);
    }

    @Override
    public List<Dictionary> listAll() {
        // A read-only view rather than a copy, so later registrations show through it.
        return Collections.unmodifiableList(dictionaries);
    }

    @Override
    public Dictionary loadFromFile(File newFile) {
        return register(delegate.loadFromFile(newFile));
    }


    @Override
    public Dictionary add(DictionaryType dictionaryType, String name, String filepath) {
        return register(delegate.add(dictionaryType, name, filepath));
    }

    @Override
    public Dictionary getById(Integer entityId) {
        // Loads on first use. An id missing from the index gives null from the SparseArray.
        ensureLoaded();
        return dictionariesById.get(entityId);
    }

    @Override
    public void ensureLoaded() {
        // The null list is the only guard, so the annotation pass below runs once, on the first
        // load.
        if (dictionaries == null) {
            reload();
            // re-resolve the dictionary of every stored word annotation
            ContentType type = ContentType.WORD;
            AnnotationDao annotationDao = ((AnnotationServiceImpl) host).dao;
            Database database = annotationDao.database;
            RowMapper2<Annotation> rowMapper = annotationDao.createLoader();
            for (Annotation annotation : ((SqliteDatabase) database).queryList(
                    "SELECT a.id, a.title, a.created, a.last_access, a.last_edit, a.kind, a.content_type, a.background_type, a.ade_uuid, a.start_pos, a.end_pos, a.text_snippet, a.color, a.highlight_style, a.page_num, a.content, a.uuid, a.owner, a.state, a.revision, a.fk_document_id, a.fk_dictionary_id, a.fk_display_options, a.fk_reply_to, a.reader_sdk FROM note a WHERE a.content_type = ?1",
                    rowMapper, new Object[]{type.id})) {
                Dictionary dictionary = null;
                // Word annotations carry their dictionary id in pageIndex. A null id leaves
                // dictionary null, and the delegate infers one from the content.
                Integer dictionaryId = annotation.pageIndex;
                if (dictionaryId != null) {
                    // This does not recurse: reload has already set the list, so the ensureLoaded
                    // inside getById returns at once.
                    dictionary = getById(dictionaryId.intValue());
                }
                // Goes to the delegate directly. With the database service this may point the
                // annotation at a Colordict or web dictionary and save it.
                delegate.resolve(annotation, dictionary);
            }
        }
    }

    @Override
    public Dictionary addWeb(String name, URL url) {
        return register(delegate.addWeb(name, url));
    }

    @Override
    public Dictionary getByName(String name) {
        return delegate.getByName(name);
    }

    @Override
    public List<Dictionary> listAvailable() {
        List<Dictionary> result = new ArrayList<Dictionary>();
        // Filters the cached list, then sorts it with Dictionary.compareTo: type order first, then
        // display name within a type.
        for (Dictionary dictionary : dictionaries) {
            if (dictionary.isAvailable()) {
                result.add(dictionary);
            }
        }
        Collections.sort(result);
        return result;
    }

    @Override
    public void reload() {
        // Replaces both the list and the index, so a registered entry survives only if the
        // delegate returns it again.
        this.dictionaries = delegate.listAll();
        this.dictionariesById = new SparseArray<Dictionary>();
        for (Dictionary dictionary : dictionaries) {
            dictionariesById.put(dictionary.id, dictionary);
        }
    }

    public final Dictionary register(Dictionary d) {
        // Results without an id, such as null from a duplicate path or a failed load, are returned
        // but not cached.
        if (d != null && d.id != null) {
            dictionaries.add(d);
            dictionariesById.put(d.id, d);
        }
        return d;
    }
}
