/*
 * Records one looked-up word with the dictionary that produced it, copying that dictionary's type
 * and id and stamping the creation time.
 */
package app.dictionary.service;

import app.model.SelectableItem;

import com.hw.cookie.dictionary.model.DictionaryType;

import java.util.Date;

public class DictionaryResultEntry extends SelectableItem {

    public Dictionary dictionary;
    public final DictionaryType type;
    public WordRef word;
    public Date dateCreation;
    public Integer dictionaryId;

    public DictionaryResultEntry(WordRef word, Dictionary dictionary) {
        this.dictionary = dictionary;
        this.word = word;
        // Reads through the dictionary argument, so a null dictionary fails here with a
        // NullPointerException.
        this.type = this.dictionary.type;
        this.dateCreation = new Date();
        this.dictionaryId = dictionary.id;
    }

    @Override
    public String toString() {
        return "DictionaryResultEntry{" + "id=" + null + ", word=" + word + ", dateCreation=" + dateCreation + ", documentId=" + null + ", dictionaryId=" + dictionaryId + ", normalizedTitle='" + (String) null + '\'' + ", dictionary=" + dictionary + ", type=" + type + '}';
    }
}
