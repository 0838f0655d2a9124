/*
 * Sorts a flat list of OPDS links into public per-purpose lists and single links, once, in the
 * constructor; iteration still walks the original list in order. Feed links are sorted only into
 * feed, featured, next and facet buckets. Other links take the first match among image, search,
 * accept, decline, recommendation and acquisition. findCoverLink and findLinkByRel only read the
 * lists built here.
 */
package app.opds.model;

import com.ixrovel.bookari.Mimetypes;

import app.bookinfos.util.BookInfosUtil;
import util.text.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpdsLinks implements Iterable<OpdsLink> {
	public List<OpdsLink> imageLinks;
	public List<OpdsLink> buyLinks;
	public List<OpdsLink> searchLinks;
	public List<OpdsLink> feedLinks;
	public List<OpdsLink> htmlLinks;
	public List<OpdsLink> featuredLinks;
	public List<OpdsLink> acquisitionLinks;
	public List<OpdsLink> sampleLinks;
	public OpdsLink nextLink;
	public List<NamedLinkList> facets;
	public OpdsLink acceptLink;
	public OpdsLink declineLink;
	public OpdsLink recommendationLink;
	public boolean hasAcquisition;
	public List<OpdsLink> links;

	/**
	 * Returns the first link that is a cover but not a thumbnail; failing that, the last thumbnail
	 * seen, or null when imageLinks holds neither.
	 */
	public OpdsLink findCoverLink() {
		OpdsLink thumbnail = null;

		for (OpdsLink link : imageLinks) {
			if (link.isThumbnailLink()) {
				thumbnail = link;
			} else if (link.isCoverLink()) {
				return link;
			}
		}

		return thumbnail;
	}

	/**
	 * Samples are checked before acquisitions; a link matches when rel equals its content type or
	 * appears in its alternateRels, and the first match wins.
	 */
	public OpdsLink findLinkByRel(String rel) {
		List<OpdsLink> links = new ArrayList<OpdsLink>(sampleLinks);
		links.addAll(acquisitionLinks);

		/* Search in acquisition and samples links */
		for (OpdsLink documentService : links) {
			if (rel.equals(documentService.getContentType()) || (documentService.alternateRels != null && documentService.alternateRels.contains(rel))) {
				return documentService;
			}
		}

		return null;
	}

	@Override public Iterator<OpdsLink> iterator() {
		return links.iterator();
	}

	public OpdsLinks() {
		this(new ArrayList<OpdsLink>());
	}

	public OpdsLinks(List<OpdsLink> links) {
		this.links = links;
		facets = new ArrayList<NamedLinkList>();
		// Maps a facet group name to its list so links of one group share a NamedLinkList, while
		// facets keeps the order in which groups first appear.
		Map<String, NamedLinkList> facetMap = new HashMap<String, NamedLinkList>();
		imageLinks = new ArrayList<OpdsLink>();
		buyLinks = new ArrayList<OpdsLink>();
		searchLinks = new ArrayList<OpdsLink>();
		feedLinks = new ArrayList<OpdsLink>();
		htmlLinks = new ArrayList<OpdsLink>();
		featuredLinks = new ArrayList<OpdsLink>();
		acquisitionLinks = new ArrayList<OpdsLink>();
		sampleLinks = new ArrayList<OpdsLink>();

		String[] featRels = {"http://opds-spec.org/featured", "http://opds-spec.org/sort/recommended", "http://opds-spec.org/sort/popular", "http://opds-spec.org/sort/new"};

		for (OpdsLink link : links) {
			if (link.isHtml()) {
				htmlLinks.add(link);
			}

			if (link.isFeed()) {
				feedLinks.add(link);

				if (BookInfosUtil.containsValue(link.rel, featRels)) {
					featuredLinks.add(link);
				}

				// A rel of "next" sets nextLink, and a later one replaces it; "previous" is
				// dropped; among the rest only facet rels are grouped.
				if (TextUtils2.isEqual("next", link.rel)) {
					nextLink = link;
				} else if (!TextUtils2.isEqual("previous", link.rel)) {
					// Facets
					if ("http://opds-spec.org/facet".equals(link.rel)) {
						NamedLinkList facetTitle = facetMap.get(link.facetGroup);

						if (facetTitle == null) {
							facetTitle = new NamedLinkList(link.facetGroup);
							facets.add(facetTitle);
							facetMap.put(facetTitle.name, facetTitle);
						}

						facetTitle.links.add(link);
					}
				}

				// Feed links skip the checks below, so a feed link is never also an image or
				// acquisition link.
				continue;
			}

			if (link.isCoverLink() || link.isThumbnailLink()) {
				imageLinks.add(link);
			} else if ("search".equals(link.rel)) {
				searchLinks.add(link);
			} else if ("application/vnd.ixrovel.accept".equals(link.type)) {
				acceptLink = link;
			} else if ("application/vnd.ixrovel.decline".equals(link.type)) {
				declineLink = link;
			} else if ("application/vnd.ixrovel.recommendation".equals(link.type)) {
				recommendationLink = link;
			} else if (link.isAcquisitionLink()) {
				hasAcquisition = true;
				boolean authorized2 = link.isAcquisitionLink();

				if (authorized2) {
					// EPUB, ACSM and PDF links are kept; any other type is kept only when its
					// content type is text/html and it has no alternateRels.
					boolean supportedFormat = link.matchesType(Mimetypes.EPUB.mimetype) || link.matchesType(Mimetypes.ACSM.mimetype) ||
																		link.matchesType(Mimetypes.PDF.mimetype);

					if (!supportedFormat) {
						authorized2 = "text/html".equals(link.getContentType());

						if (authorized2) {
							// HTML links are only allowed when they have no alternate types.
							authorized2 = link.alternateRels.size() > 0;
							authorized2 = !authorized2;
						}
					}
				}

				// A kept link goes to the first matching bucket: buy, then plain or open-access
				// acquisition, then sample, then any other downloadable link into
				// acquisitionLinks. hasAcquisition is set even for dropped links.
				if (authorized2) {
					if (link.isBuyLink()) {
						buyLinks.add(link);
					} else if ("http://opds-spec.org/acquisition".equals(link.rel) || "http://opds-spec.org/acquisition/open-access".equals(link.rel)) {
						acquisitionLinks.add(link);
					} else if (link.isSampleLink()) {
						sampleLinks.add(link);
					} else if (link.isDownloadable()) {
						acquisitionLinks.add(link);
					}
				}
			}
		}
	}
}
