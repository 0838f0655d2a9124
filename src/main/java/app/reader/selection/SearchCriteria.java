/*
 * Immutable search request holding the word, the beginning and end strings, and a whole-word flag;
 * toString prints every field, quoting the string values.
 */
package app.reader.selection;

public class SearchCriteria {
    public final String word;

    public final String beginning;

    public final String end;

    public final boolean wholeWord;

    public SearchCriteria(String word, String beginning, String end, boolean wholeWord) {
        this.word = word;
        this.beginning = beginning;
        this.end = end;
        this.wholeWord = wholeWord;
    }

    @Override
    public String toString() {
        return "SearchCriteria{" +
                "word='" + word + '\'' +
                ", beginning='" + beginning + '\'' +
                ", end='" + end + '\'' +
                ", wholeWord=" + wholeWord +
                '}';
    }
}
