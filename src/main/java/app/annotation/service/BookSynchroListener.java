/*
 * Joins the book repository and book synchro-writer contracts into the single type that
 * BookSynchro implements.
 */
package app.annotation.service;

import app.cache.synchro.SynchroWriter;

import com.hw.cookie.ebookreader.model.BookInfos;

public interface BookSynchroListener extends BookInfosRepository, SynchroWriter<BookInfos>
{
}
