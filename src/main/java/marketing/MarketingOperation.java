/*
 * Immutable record of one marketing campaign: its date window, a type string matched against
 * OperationType, the content URL shown in the popup and a numeric id. The id, written as a decimal
 * string, is the key used to remember which operations were already displayed.
 */
package marketing;

import java.util.Date;

public class MarketingOperation {
	public final Date beginDate;
	public final Date endDate;
    public final String operationType;
    public final long id;
	public final String contentUrl;

    public MarketingOperation(Date beginDate, Date endDate, String operationType, String contentUrl, long id) {
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.operationType = operationType;
		this.contentUrl = contentUrl;
        this.id = id;
    }

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("MarketingOperation{");
		sb.append("beginDate=").append(beginDate);
		sb.append(", endDate=").append(endDate);
		sb.append(", operationType='").append(operationType).append('\'');
		sb.append(", id=").append(id);
		sb.append(", contentUrl='").append(contentUrl).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
