/*
 * Supplier that scans every document known to the fragment's BookSynchro and reports which
 * optional collections apply, as an immutable set. MISSING_FILES is added when a document is
 * pending upload. BORROWED is added when a document is not yet valid.
 */
package app.library.filter;

import app.annotation.service.BookSynchro;
import com.google.common.collect.ImmutableSet;
import io.reactivex.rxjava3.functions.Supplier;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.OptionalCollection;
import com.ixrovel.android.library.fragment.FilterBookFragment;

import java.util.ArrayList;
import java.util.EnumSet;

public final class OptionalCollectionSupplier implements Supplier {

	public final FilterBookFragment fragment;

	public OptionalCollectionSupplier(FilterBookFragment fragment) {
		this.fragment = fragment;
	}

	public final Object get() {
		final BookSynchro annotationManager = (BookSynchro) this.fragment.getBookSynchro();
		// The set starts empty, so with no documents the supplier returns an empty set.
		final EnumSet<OptionalCollection> none = EnumSet.<OptionalCollection>noneOf(OptionalCollection.class);
		for (final BookInfos bookInfo : (ArrayList<BookInfos>) (ArrayList) annotationManager.getAllDocuments()) {
			// Each check runs only until its flag is set. After that, the remaining documents skip
			// that call.
			if (!none.contains(OptionalCollection.MISSING_FILES) && annotationManager.isPendingUpload(bookInfo)) {
				none.add(OptionalCollection.MISSING_FILES);
			}
			if (!none.contains(OptionalCollection.BORROWED) && bookInfo.isNotYetValid()) {
				none.add(OptionalCollection.BORROWED);
			}
			// every optional collection has been found, no need to look further
			if (none.size() == OptionalCollection.values().length) {
				break;
			}
		}
		// The result is returned as an ImmutableSet copy, so callers cannot change it.
		return ImmutableSet.copyOf(none);
	}
}
