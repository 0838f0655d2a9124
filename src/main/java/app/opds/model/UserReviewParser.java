/*
 * Fills one OpdsReview from the unqualified child elements of a review node: text fields such as
 * username, device and content, the integer rating, and the created and last-modified dates
 * converted by OpdsNodeMappers.parseDate. No store is set here; AppStoreRatingParser assigns one
 * to each review its mapper returns.
 */
package app.opds.model;

import app.opds.model.review.OpdsReview;
import app.xml.dom.XmlUtils;

import org.w3c.dom.Node;

/**
* Parses review entries.
 */
public final class UserReviewParser implements XmlUtils.NodeReader<OpdsReview> {

    public static final UserReviewParser INSTANCE = new UserReviewParser();

    @Override
    public OpdsReview read(Node element) {
        OpdsReview review = new OpdsReview();
        review.username = XmlUtils.readChild(element, "Username", XmlUtils.STRING_CONVERTER);
        review.versionName = XmlUtils.readChild(element, "VersionName", XmlUtils.STRING_CONVERTER);
        review.deviceName = XmlUtils.readChild(element, "DeviceName", XmlUtils.STRING_CONVERTER);
        review.osVersionName = XmlUtils.readChild(element, "OsVersionName", XmlUtils.STRING_CONVERTER);
        review.content = XmlUtils.readChild(element, "Content", XmlUtils.STRING_CONVERTER);
        review.originalContent = XmlUtils.readChild(element, "OriginalContent", XmlUtils.STRING_CONVERTER);
        review.deviceLanguageCode = XmlUtils.readChild(element, "DeviceLanguageCode", XmlUtils.STRING_CONVERTER);
        review.rating = XmlUtils.readChild(element, "Rating", XmlUtils.INT_CONVERTER);
        // Dates are read as plain strings first, so OpdsNodeMappers.parseDate alone decides how
        // both are interpreted.
        review.created = OpdsNodeMappers.parseDate(XmlUtils.readChild(element, "Created", XmlUtils.STRING_CONVERTER));
        review.lastModified = OpdsNodeMappers.parseDate(XmlUtils.readChild(element, "LastModified", XmlUtils.STRING_CONVERTER));
        return review;
    }

}
