/*
 * One OpenSearch URL template with its MIME type; isAtomOrHtml accepts Atom feeds or HTML pages by
 * exact type match.
 */
package app.opds.model;

public class OpenSearchUrl {
	public String type;
	public String rel;
	public String template;

	public boolean isAtom() {
		return "application/atom+xml".equals(type);
	}

	public boolean isAtomOrHtml() {
		return isAtom() || "text/html".equals(type);
	}

	@Override public String toString() {
		return "OpenSearchUrl{" +
					 "type='" + type + '\'' +
					 ", rel='" + rel + '\'' +
					 ", template='" + template + '\'' +
					 '}';
	}
}
