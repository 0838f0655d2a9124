package app.opds.model.review;

import com.ixrovel.bookari.apps.AppStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Review summary of an app store, with its rating metrics.
 */
public class OpdsReviewSummary {
	/** The latest best reviews. */
	public final List<OpdsReview> latestBestReviews = new ArrayList<OpdsReview>();

	/** The app store. */
	public AppStore appStore;
	public Double ratingValue;
	public Integer ratingCount;

	@Override public String toString() {
		return "OpdsReviewSummary{" +
					 "latestBestReviews=" + latestBestReviews +
					 ", appStore=" + appStore +
					 ", ratingValue=" + ratingValue +
					 ", ratingCount=" + ratingCount +
					 '}';
	}
}
