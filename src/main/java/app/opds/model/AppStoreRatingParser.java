/*
 * Builds an OpdsReviewSummary from one XML node: the store identifier, the average rating, the
 * rating count and the nested OpdsReview children parsed by the shared review mapper. Each nested
 * review is then given the summary's store, so reviews carry their origin.
 */
package app.opds.model;

import com.ixrovel.bookari.apps.AppStore;

import app.opds.model.review.OpdsReview;
import app.opds.model.review.OpdsReviewSummary;
import app.xml.dom.XmlUtils;

import java.util.List;

import org.w3c.dom.Node;

public final class AppStoreRatingParser implements XmlUtils.NodeReader<OpdsReviewSummary> {
    public final static AppStoreRatingParser INSTANCE = new AppStoreRatingParser();

    @Override
    public OpdsReviewSummary read(Node node) {
        OpdsReviewSummary reviewSummary = new OpdsReviewSummary();

        // The AppStoreId child must be present and numeric, because intValue() unboxes the
        // converted Integer before AppStore.from maps it.
        reviewSummary.appStore = AppStore.from(XmlUtils.readChild(node, "AppStoreId", XmlUtils.INT_CONVERTER).intValue());
        Double ratingValue = XmlUtils.readChild(node, "RatingValue", XmlUtils.DOUBLE_CONVERTER);
        reviewSummary.ratingValue = ratingValue;
        Integer ratingCount = XmlUtils.readChild(node, "RatingCount", XmlUtils.INT_CONVERTER);
        reviewSummary.ratingCount = ratingCount;
        List<OpdsReview> latestBestReviews = XmlUtils.readChildList(node, null, "OpdsReview", OpdsNodeMappers.reviewMapper);
        for (OpdsReview view : latestBestReviews) {
            view.appStore = reviewSummary.appStore;
        }
        // Clearing before addAll makes the parsed reviews replace whatever the summary's list
        // already held.
        reviewSummary.latestBestReviews.clear();
        reviewSummary.latestBestReviews.addAll(latestBestReviews);

        return reviewSummary;
    }
}
