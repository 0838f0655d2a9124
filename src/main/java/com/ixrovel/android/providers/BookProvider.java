/*
 * Answers library searches as a ContentProvider. query initializes the application, loads all
 * documents from the progress tracker and wraps them in a BookInfosCursor. A last path segment of
 * "search_suggest_query" returns every book. Any other last segment is lowercased and matched
 * against titles, then tags, then authors, until the URI's limit parameter runs out. A missing
 * application, a too-recent database or a missing repository each give an empty cursor; the write
 * methods all throw.
 */
package com.ixrovel.android.providers;

import app.metadata.model.MetadataItem;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.BookInfosRepository;
import app.bookinfo.BookInfosCursor;

import common.AnnotationFactory;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.TooRecentDatabaseException;

import java.util.ArrayList;
import java.util.List;

public class BookProvider extends ContentProvider {

	/**
	 * A null str gives false. Only str is lowercased, so substr must already be lowercase:
	 * ("Hello", "ell") gives true but ("Hello", "Ell") gives false.
	 */
	public static boolean containsIgnoreCase(String str, String substr) {
		if (null==str) {
			return false;
		}
		return str.toLowerCase().contains(substr);
	}

	public final Cursor emptyCursor() {
		return new BookInfosCursor(new ArrayList<BookInfos>(0));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		throw new UnsupportedOperationException("delete");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri arg0, ContentValues arg1) {
		throw new UnsupportedOperationException("insert");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		Log.i("BookProvider", "query uri: " + uri + ", " + selection + "...");

		// limit is read before any other check, so a missing or non-numeric parameter makes
		// Integer.parseInt throw even when the application is absent.
		int limit = Integer.parseInt(uri.getQueryParameter("limit"));
		BookariApplication application = BookariApplication.instance;
		if (application == null) {
			return emptyCursor();
		}

		// Directories and the delegate must be initialized before the repository is asked for; a
		// database written by a newer schema gives an empty result instead of an error.
		application.createDirectories();
		try {
			application.delegate.initialize(application, null);
		} catch (TooRecentDatabaseException e) {
			return emptyCursor();
		}

		BookInfosRepository repository = application.getProgressTracker();
		if (repository == null) {
			return emptyCursor();
		}
		// Assumes the repository is a GenericDocumentService.
		List<BookInfos> allBooks = ((GenericDocumentService) repository).getAllDocuments();

		if ("search_suggest_query".equals(uri.getLastPathSegment())) {
			return new BookInfosCursor(allBooks);
		}

		String query = uri.getLastPathSegment().toLowerCase();
		Log.i("BookProvider", "SEARCH for starting with " + query);

		List<BookInfos> books = new ArrayList<>();

		// limit counts down per match and stops at zero; a starting limit of 0 or less never
		// reaches zero, so every match is kept. With limit 5 and 3 title hits, 2 remain for the
		// tag pass.
		for (BookInfos book : allBooks) {
			if (containsIgnoreCase(book.title, query) || containsIgnoreCase(book.fileTitle, query)) {
				books.add(book);
				limit--;
				if (limit == 0) {
					break;
				}
			}
		}

		// Each pass scans all books again, so a book already matched by title can be added a
		// second time by its tags.
		if (limit > 0) {
			List<BookInfos> tagBooks = new ArrayList<>();

			for (BookInfos book : allBooks) {
				// String.valueOf turns a null result into the text "null", and the match uses
				// contains directly, without containsIgnoreCase.
				if (String.valueOf(AnnotationFactory.normalize(book.joinMetadataValues(TypeMetadata.TAG))).contains(query)) {
					tagBooks.add(book);
					limit--;
					if (limit == 0) {
						break;
					}
				}
			}
			books.addAll(tagBooks);
		}

		// limit is checked before each book, and the inner break adds a book at most once even
		// when several of its authors match.
		if (limit > 0) {
			List<BookInfos> authorBooks = new ArrayList<>();
			for (BookInfos book : allBooks) {
				if (limit == 0) {
					break;
				}
				for (MetadataItem item : book.getAuthors()) {
					if (containsIgnoreCase(item.name, query)) {
						authorBooks.add(book);
						limit--;
						break;
					}
				}
			}
			books.addAll(authorBooks);
		}

		return new BookInfosCursor(books);
	}

	@Override
	public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
		throw new UnsupportedOperationException("update");
	}
}
