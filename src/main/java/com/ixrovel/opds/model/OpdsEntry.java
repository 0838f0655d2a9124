/*
 * Models one OPDS feed entry as a set of public, mutable metadata fields on top of the links and
 * authors inherited from OpdsFeed2. Helper methods join authors, subjects and contributors into
 * comma-separated text and pick specific links out of getLinks(). getDocumentViewType classifies
 * the entry, and isBook and isBookOrShared build on that result.
 */
package com.ixrovel.opds.model;

import app.files.Pair2;
import app.opds.model.Author;
import app.opds.model.OpdsFeed2;
import app.opds.model.OpdsLink;
import app.opds.model.OpdsLinks;
import app.opds.model.review.OpdsReviewList;

import com.ixrovel.bookari.Mimetypes;

import java.util.List;

public class OpdsEntry extends OpdsFeed2 {

	/**
	 * Shared instance built with the no-argument constructor; its fields are public and mutable,
	 * so a write through it is seen by every holder.
	 */
	public static final OpdsEntry EMPTY = new OpdsEntry();

	public String title;
	public String summary;
	public String author;
	public Integer day;
	public Integer month;
	public Integer year;
	public String publisher;
	public String language;
	public boolean isFree;
	public Integer pageCount;
	public List<String> subjects;
	public List<Pair2<String, String>> contributors;
	public boolean enabled;
	public String label;
	public boolean hasPreview;
	public String content;
	public String published;
	public String description;
	public List<String> extents;
	public Integer nbContacts;
	public Integer nbAcceptedContacts;
	public Integer nbCommonContacts;
	public List<Pair2<String, String>> categories;
	public Integer userId;

	public OpdsDocumentViewType viewType;
	public final OpdsReviewList extras = new OpdsReviewList();

	/**
	 * Passes null to the parent constructor; what that argument controls is decided by OpdsFeed2.
	 */
	public OpdsEntry() {
		super(null);
	}

	/**
	 * Returns "" rather than null when there are no authors; names are joined with ", ", so
	 * authors A and B give "A, B".
	 */
	public String getAuthors() {
		if (this.authors == null || this.authors.size() == 0)
			return "";

		StringBuilder authorString = new StringBuilder();
		boolean firstAuthor = true;
		for (Author author : this.authors) {
			if (!firstAuthor) {
				authorString.append(", ");
			}
			authorString.append(author.name);
			firstAuthor = false;
		}
		return authorString.toString();
	}

	public OpdsLink getFirstLink() {
		List<OpdsLink> links = getLinks().links;
		if (links.size() > 0)
			return links.get(0);
		return null;
	}

	public OpdsLink getEpubLink() {
		return getLinks().findLinkByRel(Mimetypes.EPUB.mimetype);
	}

	/**
	 * Unlike getAuthors, returns null rather than "" for a null or empty list.
	 */
	public String getSubjectsString() {
		if (subjects == null || subjects.size() == 0)
			return null;

		StringBuilder subjectsString = new StringBuilder();
		boolean firstSubject = true;
		for (String subject : subjects) {
			if (!firstSubject)
				subjectsString.append(", ");
			subjectsString.append(subject);
			firstSubject = false;
		}

		return subjectsString.toString();
	}

	/**
	 * An explicit viewType wins; otherwise links with an acquisition make a BOOK and anything else
	 * a CATEGORY, so SHARED_BOOK, CONTACT and COMMENT come only from viewType.
	 */
	public OpdsDocumentViewType getDocumentViewType() {
		if (viewType != null)
			return viewType;
		else if (getLinks().hasAcquisition)
			return OpdsDocumentViewType.BOOK;
		else
			return OpdsDocumentViewType.CATEGORY;
	}

	public OpdsLink getPdfLink() {
		return getLinks().findLinkByRel(Mimetypes.PDF.mimetype);
	}

    /**
     * Looks only at acquisition links, whereas getFirstLink takes the first of all links.
     */
    public OpdsLink getFirstDownloadLink() {
        List<OpdsLink> links = getLinks().acquisitionLinks;
		if (links.size() > 0)
			return links.get(0);
		return null;
	}

	/**
	 * Each contributor shows its name and falls back to the second value when the name is null, so
	 * (null, "editor") gives "editor"; returns null for none.
	 */
	public String getContributorsString() {
		if (contributors == null || contributors.size() == 0)
			return null;

		StringBuilder result = new StringBuilder();
		boolean firstElt = true;
		for (Pair2<String, String> contributor : contributors) {
			if (!firstElt)
				result.append(", ");
			String name = contributor.first;
			String role = contributor.second;
			result.append(name != null ? name : role);
			firstElt = false;
		}

		return result.toString();
	}

    public boolean hasEpub() {
        return getEpubLink() != null;
    }

	/**
	 * Scans every link, not only acquisition links, and stops at the first downloadable one.
	 */
	public boolean hasDownloadableLink() {
		for (OpdsLink opdsLink : getLinks()) {
			if (opdsLink.isDownloadable()) {
				return true;
			}
		}
		return false;
	}

    public boolean hasPdf() {
        return getPdfLink() != null;
    }

	public OpdsLinks getDetails() {
		return getLinks();
	}

	public boolean isBook() {
		return getDocumentViewType() == OpdsDocumentViewType.BOOK;
	}

	/**
	 * Accepts CONTACT as well as BOOK and SHARED_BOOK.
	 */
	public boolean isBookOrShared() {
		OpdsDocumentViewType type = getDocumentViewType();
		return type == OpdsDocumentViewType.BOOK
				|| type == OpdsDocumentViewType.CONTACT
				|| type == OpdsDocumentViewType.SHARED_BOOK;
	}

	public enum OpdsDocumentViewType {
		CATEGORY(1),
		BOOK(2),
		SHARED_BOOK(3),
		CONTACT(4),
		COMMENT(5);

		private Integer id;

		OpdsDocumentViewType(Integer id) {
			this.id = id;
		}

		/**
		 * Returns null when no constant has the id, including a null aId, since equals(null) is
		 * false.
		 */
		public static OpdsDocumentViewType findById(final Integer aId) {
			OpdsDocumentViewType result = null;
			OpdsDocumentViewType[] values = OpdsDocumentViewType.values();
			for (OpdsDocumentViewType type : values) {
				if (type.id.equals(aId)) {
					result = type;
					break;
				}
			}
			return result;
		}

		public Integer getId() {
			return id;
		}
	}

	/**
	 * Returns label as is, so it is null until label is set.
	 */
	@Override
	public String toString() {
		return label;
	}
}
