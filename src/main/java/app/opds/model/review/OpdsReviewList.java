/*
 * Holds review summaries in a final list, created empty, that callers fill.
 */
package app.opds.model.review;

import java.util.ArrayList;
import java.util.List;

public class OpdsReviewList {
	public final List<OpdsReviewSummary> reviews = new ArrayList<OpdsReviewSummary>();
}
