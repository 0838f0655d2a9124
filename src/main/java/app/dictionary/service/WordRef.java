/*
 * Holds a looked-up word and an optional normalised title, which the one-argument constructor
 * leaves null.
 */
package app.dictionary.service;

public class WordRef {

    public String word;
    public String normalizedTitle;

    public WordRef(String word) {
        this.word = word;
        this.normalizedTitle = null;
    }

    public WordRef(String word, String normalizedTitle) {
        this.word = word;
        this.normalizedTitle = normalizedTitle;
    }
}
