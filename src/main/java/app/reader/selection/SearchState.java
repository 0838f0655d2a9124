/*
 * Mutable search state: a result, its text, a TTS action, and a cursor starting at 0.
 */
package app.reader.selection;

import com.hw.cookie.ebookreader.model.SearchResult;
import com.ixrovel.android.reader.presenters.model.TtsAction;

public class SearchState {
    public SearchResult result;
    public String text;
    public TtsAction action;
    public int cursor = 0;
}
