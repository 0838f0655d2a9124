/*
 * Validator for BookInfos that passes when the text is empty, appears in the upper-cased title, or
 * is matched by BookInfosFilter.
 */
package app.library.request.filter;

import app.eula.MathUtils;
import app.search.filter.BookInfosFilter;
import app.theme2.Validator;

import com.hw.cookie.ebookreader.model.BookInfos;

public class BookInfosTextFilter implements Validator {
    public final String text;
    public final BookInfosFilter matcher;

    public BookInfosTextFilter(String text) {
        this.text = text;
        this.matcher = new BookInfosFilter();
    }

    @Override
    public boolean isValid(Object obj) {
        BookInfos input = (BookInfos) obj;
        // The text is not upper-cased, so a lowercase query such as "war" never matches "War and
        // Peace" in the title check and falls through to matcher, while "WAR" does match.
        return MathUtils.isEmpty(text) ||
                input.getTitle().toUpperCase().contains(text) ||
                matcher.apply(input, text);
    }
}
