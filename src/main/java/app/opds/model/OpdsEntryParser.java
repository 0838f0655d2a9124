/*
 * Builds an OpdsEntry from an Atom entry element. It first fills the fields shared with feeds,
 * then reads Dublin Core terms, Atom children and unqualified extension children such as contact
 * counts, user id and view type. Content is kept as serialized markup when its type is html or
 * xhtml, and as plain text otherwise. Review summaries from OpdsReviewSummary children replace the
 * entry's extras list. Finally, the entry becomes null when its links signal acquisition but the
 * acquisition, sample and buy lists are all empty.
 */
package app.opds.model;


import app.files.Pair2;
import com.ixrovel.opds.model.OpdsEntry;

import app.opds.model.review.OpdsReviewList;
import app.opds.model.review.OpdsReviewSummary;
import app.xml.dom.XmlUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.List;

import org.w3c.dom.Node;

/**
* Parses an OPDS entry.
 */
public final class OpdsEntryParser implements XmlUtils.NodeReader<OpdsEntry> {

    public static final OpdsEntryParser INSTANCE = new OpdsEntryParser();

    @Override
    public OpdsEntry read(Node element) {
        OpdsEntry entry = null;
        if (element != null) {
            entry = new OpdsEntry();
            // This must run first, because the title copy on the next line reads what it stored.
            OpdsNodeMappers.readFeedFields(element, entry);
            // Field access follows the static type, so the cast reads the title stored through
            // OpdsFeed3 and assigns it to entry.title, which resolves to any title field OpdsEntry
            // declares itself.
            entry.title = ((OpdsFeed3) entry).title;

            String id = XmlUtils.getChildText(element, "http://purl.org/dc/terms/", "identifier");
            final String isbnPrefix = "urn:ISBN:";
            if (StringUtils.startsWithIgnoreCase(id, isbnPrefix) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(isbnPrefix)) {
                if (id.startsWith(isbnPrefix)) {
                    id = id.substring(isbnPrefix.length());
                }
            }

            entry.published = XmlUtils.getChildText(element, "http://www.w3.org/2005/Atom", "published");
            entry.language = XmlUtils.getChildText(element, "http://purl.org/dc/terms/", "language");
            entry.publisher = XmlUtils.getChildText(element, "http://purl.org/dc/terms/", "publisher");

            String publicationDate = XmlUtils.getChildText(element, "http://purl.org/dc/terms/", "issued");

            entry.summary = XmlUtils.getChildText(element, "http://www.w3.org/2005/Atom", "summary");
            List<String> extents = XmlUtils.readChildList(element, "http://purl.org/dc/terms/", "extent", XmlUtils.STRING_CONVERTER);
            entry.extents = extents;

            String learnedLanguage = XmlUtils.readChild(element, "learnedLanguage", XmlUtils.STRING_CONVERTER);
            String serie = XmlUtils.readChild(element, "serie", XmlUtils.STRING_CONVERTER);

            // These extension children are looked up with readChild, which takes no namespace,
            // unlike the Dublin Core and Atom fields read through getChildText.
            entry.nbContacts = XmlUtils.readChild(element, "nbContacts", XmlUtils.INT_CONVERTER);
            entry.nbAcceptedContacts = XmlUtils.readChild(element, "nbAcceptedContacts", XmlUtils.INT_CONVERTER);

            Integer nbInvitedContacts = XmlUtils.readChild(element, "nbInvitedContacts", XmlUtils.INT_CONVERTER);
            OpdsEntry.OpdsDocumentViewType viewType = OpdsEntry.OpdsDocumentViewType.findById(XmlUtils.readChild(element, "opdsDocumentViewType", XmlUtils.INT_CONVERTER));
            // entry.viewType is replaced only when findById returns a non-null type, so an absent
            // or unknown id leaves the value the entry already had.
            if (viewType != null) {
                entry.viewType = viewType;
            }

            entry.nbCommonContacts = XmlUtils.readChild(element, "nbCommonContacts", XmlUtils.INT_CONVERTER);

            List<Pair2<String, String>> categories = XmlUtils.readChildList(element, "http://www.w3.org/2005/Atom", "category", OpdsNodeMappers.pairMapper);
            entry.categories = categories;

            entry.userId = XmlUtils.readChild(element, "userId", XmlUtils.INT_CONVERTER);

            Integer annotationId = XmlUtils.readChild(element, "annotationId", XmlUtils.INT_CONVERTER);

            Node contentElement = XmlUtils.findChild(element, "http://www.w3.org/2005/Atom", "content");
            if (contentElement != null) {
                String type = XmlUtils.getAttributeNs(contentElement, "http://www.w3.org/2005/Atom", "type");
                // Only html and xhtml keep their markup, through toXmlString. Any other type
                // value, including a missing one, gives just the element's text content.
                if ("html".equals(type) || "xhtml".equals(type)) {
                    final String contentAsString = XmlUtils.toXmlString(contentElement);
                    entry.content = contentAsString;
                } else {
                    entry.content = contentElement.getTextContent();
                }
            }

            List<OpdsReviewSummary> reviewSummaries = XmlUtils.readChildList(element, null, "OpdsReviewSummary", OpdsNodeMappers.reviewSummaryMapper);
            OpdsReviewList reviewList = entry.extras;
            // Clearing before addAll makes the parsed summaries replace, rather than extend, what
            // entry.extras held.
            reviewList.reviews.clear();
            reviewList.reviews.addAll(reviewSummaries);

            // Entries offering acquisition without any usable link are dropped
            OpdsLinks opdsLinks = entry.getLinks();
            if (opdsLinks.hasAcquisition) {
                // Example: with hasAcquisition true and 0 acquisition, 0 sample and 0 buy links,
                // the count is 0 and the entry becomes null, while a single buy link keeps it.
                // Entries without hasAcquisition are never dropped here.
                int acquireLinksCount = opdsLinks.acquisitionLinks.size() + opdsLinks.sampleLinks.size()
                        + opdsLinks.buyLinks.size();
                if (acquireLinksCount <= 0) {
                    entry = null;
                }
            }
        }
        return entry;
    }
}
