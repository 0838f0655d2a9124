/*
 * Declares an empty interface whose members all come from DocumentListener.
 */
package app.annotation;

import app.metadata.cache.DocumentListener;

import com.hw.cookie.ebookreader.model.BookInfos;

public interface BookInfosDao extends DocumentListener {
}
