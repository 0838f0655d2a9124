/*
 * Holds one batch of synchronization data, split into a book-side and an annotation-side
 * TypedChunk plus a flat list of file items. Batches are combined with merge, which keeps the
 * larger timestamp and revision and appends every list of the other batch onto this one, so
 * entries are never deduplicated. getChunk maps a SynchroType to one of the two typed chunks. The
 * read-only getters let callers read items and objects without adding to them. The static instance
 * is one shared batch, so anything merged into it is seen by every user of that field.
 */
package com.ixrovel.sync.model;

import app.cache.document.Document2;
import app.synchro.SyncAnnotation;
import app.synchro.SyncBook;
import app.synchro.SyncComment;
import app.synchro.SyncDiscussion;
import app.synchro.SyncDocumentBase;
import app.synchro.SyncFile;
import app.synchro.SyncGuid;
import app.synchro.SyncLinkGuid;
import app.synchro.SyncLocalGuid;
import app.synchro.SyncMetadata;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Regroups 1 collection of all kind of element
 */
public class SyncChunk {
	public int revision;

	public int timestamp;

	public static final SyncChunk instance = new SyncChunk();

	public final TypedChunk<BookInfos, SyncBook> documentChunk = new TypedChunk<>(SyncBook.class);
	public final TypedChunk<Annotation, SyncAnnotation> annotationChunk = new TypedChunk<>(SyncAnnotation.class);

	public final List<SyncFile> items = new ArrayList<>();

	public void merge(SyncChunk other) {
		// Taking the maximum makes the result independent of merge order: merging a chunk at
		// revision 7 into one at revision 5 leaves 7, and the reverse also leaves 7.
		this.timestamp = Math.max(this.timestamp, other.timestamp);
		this.revision = Math.max(this.revision, other.revision);
		documentChunk.merge(other.documentChunk);
		annotationChunk.merge(other.annotationChunk);
		// Appends rather than replaces, so merging the same chunk twice duplicates its items.
		items.addAll(other.getItems());
	}

	@SuppressWarnings("unchecked")
	public <T extends Document2, SyncT extends SyncDocumentBase<T>> TypedChunk<T, SyncT> getChunk(SynchroType synchroType) {
		switch (synchroType) {
			case METADATA_BOOK:
			case BOOK:
			case METADATA_BOOK_LINK:
				return (TypedChunk<T, SyncT>) documentChunk;
			case METADATA_ANNOTATION:
			case ANNOTATION:
			case METADATA_ANNOTATION_LINK:
			case DISCUSSION:
			case COMMENT:
				return (TypedChunk<T, SyncT>) annotationChunk;
		}
		// Reached for any SynchroType not listed above; a null synchroType instead fails with
		// NullPointerException at the switch.
		throw new IllegalArgumentException("synchroType " + synchroType + " not allowed in getDocumentChunk()");
	}

	public List<SyncFile> getItems() {
		// A view over the live list, so later merges show through it, and writes through it throw
		// UnsupportedOperationException.
		return Collections.unmodifiableList(items);
	}

	public static class TypedChunk<D extends Document2, T extends SyncDocumentBase<D>> {
		public final Class<T> syncClass;

		public final List<T> objects;
		public final List<SyncMetadata> metadata;
		public final List<SyncLinkGuid> links;
		public final List<SyncDiscussion> bookmarks;
		public final List<SyncComment> notes;
		public final List<SyncLocalGuid> collections;

		public final List<SyncGuid> discussions;
		public final List<SyncGuid> comments;
		public final List<SyncGuid> drafts;
		public final List<SyncGuid> edits;
		public final List<SyncGuid> deletions;

		/**
		 * Private, so only SyncChunk can create typed chunks; every list starts empty and mutable.
		 */
		private TypedChunk(Class<T> syncClass) {
			super();
			this.syncClass = syncClass;
			objects = new ArrayList<>();
			metadata = new ArrayList<>();
			links = new ArrayList<>();
			bookmarks = new ArrayList<>();
			notes = new ArrayList<>();
			collections = new ArrayList<>();
			discussions = new ArrayList<>();
			comments = new ArrayList<>();
			drafts = new ArrayList<>();
			edits = new ArrayList<>();
			deletions = new ArrayList<>();
		}

		/**
		 * Appends each list field by field, while syncClass keeps this chunk's own value.
		 */
		public void merge(TypedChunk<D, T> other) {
			objects.addAll(other.objects);
			metadata.addAll(other.metadata);
			links.addAll(other.links);
			bookmarks.addAll(other.bookmarks);
			notes.addAll(other.notes);
			collections.addAll(other.collections);
			discussions.addAll(other.discussions);
			comments.addAll(other.comments);
			drafts.addAll(other.drafts);
			edits.addAll(other.edits);
			deletions.addAll(other.deletions);

		}

		/**
		 * @return a read-only view of the objects
		 */
		public List<T> getObjects() {
			return Collections.unmodifiableList(objects);
		}

		public enum ChunkObjectType {
			DOCUMENT,
			METADATA,
			LINK,
			DISCUSSION,
			COMMENT
		}
	}

}
