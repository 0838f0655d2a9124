/*
 * Models one OPDS link and sorts it by its rel and parsed media type into feed, acquisition feed,
 * cover, thumbnail, buy, sample or downloadable book. Most checks read getContentType, which falls
 * back to a binary type when no media type was parsed, so checks that need a real type test
 * content for null first. Prices stay as text until a currency string is asked for.
 */
package app.opds.model;

import com.ixrovel.bookari.Mimetypes;

import app.bookinfos.util.BookInfosUtil;
import app.files.http.MimeType;
import util.text.TextUtils2;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings({"RedundantIfStatement", "SimplifiableIfStatement"})
public class OpdsLink {
	public static final Logger LOG = Logger.getLogger("OpdsLink");
	public MimeType content;
	public String facetGroup;
	public String price;
	public String currencyCode;
	public List<String> alternateRels;
	public boolean flagged;
	public String href;
	public String title;
	public String type;
	public String rel;

	// The argument must be non-null because equals is called on it. A link without content matches
	// only the binary fallback type or an entry of alternateRels.
	public boolean matchesType(String type) {
		return type.equals(getContentType()) || (alternateRels != null && alternateRels.contains(type));
	}

	// Formats with the default locale's currency style, so price "4.99" with code "USD" gives
	// "$4.99" in a US locale. Any failure, such as an unknown code or a null or non-numeric price,
	// is logged and yields "4.99 USD" instead. With no code, the raw price is returned, possibly
	// null.
	public String getFormattedPrice() {
		if (currencyCode != null) {
			try {
				NumberFormat nf = NumberFormat.getCurrencyInstance();
				nf.setCurrency(Currency.getInstance(currencyCode));
				double value = Double.parseDouble(price);
				return nf.format(value);
			} catch (Exception e) {
				LOG.log(Level.WARNING, e.getMessage(), e);

				return price + " " + currencyCode;
			}
		}

		return price;
	}

	public String getContentType() {
        return content != null ? content.mimeType : Mimetypes.BINARY.mimetype;
    }

	public boolean hasPrice() {
		return price != null && price.length() > 0;
	}

	public boolean isFeed() {
		return content != null && TextUtils2.isEqual(getContentType(), "application/atom+xml");
	}

	/**
	 * A link is an acquisition feed if p:kind="acquisition"
	 */
	public boolean isAcquisitionFeed() {
		// isFeed has already made sure content is non-null before getParameter is called.
		return isFeed() && TextUtils2.isEqual(content.getParameter("kind"), "acquisition");
	}

	public boolean isBuyLink() {
		return "http://opds-spec.org/acquisition/buy".equals(rel);
	}

	public boolean isCoverLink() {
		return isImage() && BookInfosUtil.containsValue(rel, new String[]{"http://opds-spec.org/image", "http://opds-spec.org/cover", "x-stanza-cover-image"});
	}

	// Through isDownloadable, any PDF, EPUB or ACSM link with a non-empty rel counts here, even
	// when the rel is not an acquisition relation.
	public boolean isAcquisitionLink() {
		return isBuyLink() || "http://opds-spec.org/acquisition".equals(rel) || isSampleLink() || "http://opds-spec.org/acquisition/open-access".equals(rel) ||
					 isDownloadable();
	}

	public boolean isHtml() {
		return content != null && TextUtils2.isEqual(getContentType(), "text/html");
	}

	public final boolean isImage() {
		return content != null && getContentType().startsWith("image/") && rel != null;
	}

	public boolean isLoyalizrLink() {
		return content != null && TextUtils2.isEqual(content.getParameter("type"), "loyalizr");
	}

	public boolean isSampleLink() {
		return "http://opds-spec.org/acquisition/sample".equals(rel);
	}

	public boolean isThumbnailLink() {
		return isImage() &&
					 BookInfosUtil.containsValue(rel, new String[]{"http://opds-spec.org/image/thumbnail", "http://opds-spec.org/thumbnail", "x-stanza-cover-image-thumbnail"});
	}

	public boolean isDownloadable() {
		return content != null && TextUtils2.isNotEmpty(rel) && BookInfosUtil.containsValue(getContentType(), new String[]{Mimetypes.PDF.mimetype, Mimetypes.EPUB.mimetype, Mimetypes.ACSM.mimetype});
	}

	@Override public String toString() {
		return title + " - " + href + " (type: " + type + ", rel: " + rel + ", contentType: " + content + ")";
	}
}
