/*
 * Collects the shared singleton parsers that turn Atom and OPDS XML nodes into model objects, plus
 * two helpers. parseDate reads timestamps, and readFeedFields fills a feed's id, title, authors
 * and links from a feed node by reusing authorMapper and linkCollectionMapper from this class.
 */
package app.opds.model;

import com.ixrovel.opds.model.OpdsEntry;

import app.files.Pair2;
import app.opds.model.review.OpdsReview;
import app.opds.model.review.OpdsReviewSummary;
import app.xml.dom.XmlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Node;

/**
 * Holds the various XML node mappers used.
 */
@SuppressWarnings("UnusedDeclaration")
public class OpdsNodeMappers {
	public static final Logger LOG = Logger.getLogger("OpdsNodeMappers");
	/**
	 * The pattern has no zone and no fractional seconds. DateFormat.parse(String) ignores any text
	 * after the matched start, so a trailing offset is dropped and the time is read in the default
	 * time zone.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/** Default link mapper. */
	public static final XmlUtils.NodeReader<OpdsLink> linkMapper = LinkParser.INSTANCE;
	/** Default link collection mapper */
	public static final XmlUtils.NodeReader<OpdsLinks> linkCollectionMapper = LinkListParser.INSTANCE;
	/** Default app store review mapper. */
	public static final XmlUtils.NodeReader<OpdsReview> reviewMapper = UserReviewParser.INSTANCE;
	/** Default app store rating mapper. */
	public static final XmlUtils.NodeReader<OpdsReviewSummary> reviewSummaryMapper = AppStoreRatingParser.INSTANCE;
	/** Default category/label text pair mapper. */
	public static final XmlUtils.NodeReader<Pair2<String, String>> pairMapper = CategoryParser.INSTANCE;
	public static final XmlUtils.NodeReader<OpenSearchDescription> searchDescriptionMapper = SearchDescriptionParser.INSTANCE;
	public static final XmlUtils.NodeReader<Author> authorMapper = AuthorParser.INSTANCE;
	public static final XmlUtils.NodeReader<OpdsEntry> entryMapper = OpdsEntryParser.INSTANCE;

	public static final XmlUtils.NodeConverter<OpdsEntry> entryListMapper = FilteredEntryParser.INSTANCE;

	public static final XmlUtils.NodeConverter<OpdsFeed2> categoryListMapper = FeedParser.INSTANCE;

	/**
	 * Returns null both for null input and for text whose start does not fit DATE_FORMAT, logging
	 * only the latter, so callers must treat null as "no date".
	 */
	public static final Date parseDate(String formattedDate) {
		Date result;

		if (formattedDate == null) {
			return null;
		}

		try {
			result = DATE_FORMAT.parse(formattedDate);
		} catch (ParseException e) {
			LOG.log(Level.SEVERE, "Failed to parse: " + formattedDate);
			result = null;
		}

		return result;
	}

	/**
	 * Sets id and title from Atom-namespace child elements and builds authors from each
	 * atom:author child through authorMapper. The whole node is passed to linkCollectionMapper for
	 * the links, and the feed is changed in place.
	 */
	public static void readFeedFields(Node node, OpdsFeed3 feed) {
		feed.id = XmlUtils.getChildText(node, "http://www.w3.org/2005/Atom", "id");
		feed.title = XmlUtils.getChildText(node, "http://www.w3.org/2005/Atom", "title");
		XmlUtils.getChildText(node, "http://www.w3.org/2005/Atom", "updated");
		XmlUtils.getChildText(node, "http://www.w3.org/2005/Atom", "icon");
		feed.authors = XmlUtils.readChildList(node, "http://www.w3.org/2005/Atom", "author", authorMapper);
		feed.links = linkCollectionMapper.read(node);
	}
}
