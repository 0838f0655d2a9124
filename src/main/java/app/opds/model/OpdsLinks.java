package app.opds.model;

import com.ixrovel.bookari.Mimetypes;

import app.bookinfos.util.BookInfosUtil;
import common.text.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpdsLinks implements Iterable<DocumentService> {
	public List<DocumentService> imageLinks;
	public List<DocumentService> buyLinks;
	public List<DocumentService> searchLinks;
	public List<DocumentService> feedLinks;
	public List<DocumentService> htmlLinks;
	public List<DocumentService> featuredLinks;
	public List<DocumentService> acquisitionLinks;
	public List<DocumentService> sampleLinks;
	public DocumentService nextLink;
	public List<NamedLinkList> facets;
	public DocumentService acceptLink;
	public DocumentService declineLink;
	public DocumentService recommendationLink;
	public boolean hasAcquisition;
	public List<DocumentService> allLinks;

	public DocumentService findCoverLink() {
		DocumentService thumbnail = null;

		for (DocumentService link : imageLinks) {
			if (link.isThumbnailLink()) {
				thumbnail = link;
			} else if (link.isCoverLink()) {
				return link;
			}
		}

		return thumbnail;
	}

	public DocumentService findLinkByRel(String rel) {
		List<DocumentService> links = new ArrayList<DocumentService>(sampleLinks);
		links.addAll(acquisitionLinks);

		/* Search in acquisition and samples links */
		for (DocumentService documentService : links) {
			if (rel.equals(documentService.getContentType()) || (documentService.alternateRels != null && documentService.alternateRels.contains(rel))) {
				return documentService;
			}
		}

		return null;
	}

	@Override public Iterator<DocumentService> iterator() {
		return allLinks.iterator();
	}

	public OpdsLinks() {
		this(new ArrayList<DocumentService>());
	}

	public OpdsLinks(List<DocumentService> links) {
		allLinks = links;
		facets = new ArrayList<NamedLinkList>();
		Map<String, NamedLinkList> facetMap = new HashMap<String, NamedLinkList>();
		imageLinks = new ArrayList<DocumentService>();
		buyLinks = new ArrayList<DocumentService>();
		searchLinks = new ArrayList<DocumentService>();
		feedLinks = new ArrayList<DocumentService>();
		htmlLinks = new ArrayList<DocumentService>();
		featuredLinks = new ArrayList<DocumentService>();
		acquisitionLinks = new ArrayList<DocumentService>();
		sampleLinks = new ArrayList<DocumentService>();

		String[] featRels = {"http://opds-spec.org/featured", "http://opds-spec.org/sort/recommended", "http://opds-spec.org/sort/popular", "http://opds-spec.org/sort/new"};

		for (DocumentService link : links) {
			if (link.isHtml()) {
				htmlLinks.add(link);
			}

			if (link.isFeed()) {
				feedLinks.add(link);

				if (BookInfosUtil.containsValue(link.rel, featRels)) {
					featuredLinks.add(link);
				}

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
