/*
 * Holds the parsed fields of an OpenSearch description and its URL templates; urls is final and
 * starts empty, so entries are added to it rather than replacing it.
 */
package app.opds.model;

import java.util.ArrayList;
import java.util.List;

public class OpenSearchDescription {
	public String shortName;
	public String description;
	public String inputEncoding;
	public String outputEncoding;
	public final List<OpenSearchUrl> urls = new ArrayList<OpenSearchUrl>();

	@Override public String toString() {
		return "OpenSearchDescription{" +
					 "shortName='" + shortName + '\'' +
					 ", description='" + description + '\'' +
					 ", inputEncoding='" + inputEncoding + '\'' +
					 ", outputEncoding='" + outputEncoding + '\'' +
					 ", urls=" + urls +
					 '}';
	}
}
