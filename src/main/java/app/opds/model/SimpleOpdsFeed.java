/*
 * A subtype of OpdsFeed2 that adds nothing and only passes the feed request to the parent
 * constructor.
 */
package app.opds.model;

public class SimpleOpdsFeed extends OpdsFeed2 {
	public SimpleOpdsFeed(FeedRequest request) {
		super(request);
	}
}
