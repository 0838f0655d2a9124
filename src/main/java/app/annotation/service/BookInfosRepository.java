/*
 * Synchronisation source of book information that can also find the book an annotation belongs to.
 */
package app.annotation.service;

import app.cache.synchro.SynchroSource;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;

public interface BookInfosRepository extends SynchroSource<BookInfos> {

    BookInfos findBookForAnnotation(Annotation annotation);
}
