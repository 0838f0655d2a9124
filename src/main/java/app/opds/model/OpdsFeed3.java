/*
 * Base feed model that lazily wraps its links in an empty OpdsLinks when unset, and whose
 * resolveLinks rewrites relative link hrefs in place against a base URL.
 */
package app.opds.model;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public abstract class OpdsFeed3 {
	public String id;
	public String title;
	public List<Author> authors;
	public OpdsLinks links;
	public String baseUrl;

	public OpdsLinks getLinks() {
		if (links == null) {
			links = new OpdsLinks(new ArrayList<OpdsLink>());
		}

		return links;
	}

	public void resolveLinks(String baseUrl) {
		this.baseUrl = baseUrl;

		for (OpdsLink link : getLinks()) {
			if (link.href.startsWith("data")) {
				continue;
			}

			if (!link.href.startsWith("/") && link.href.contains("://")) {
				continue;
			}

			String baseUrl2 = baseUrl.replace("opds://", "http://");

			try {
				String resolvedUrl = new URL(new URL(baseUrl2), link.href).toExternalForm();

				if (resolvedUrl != null) {
					resolvedUrl = resolvedUrl.replace("&amp;", "&");
				}

				link.href = resolvedUrl;
			} catch (MalformedURLException e) {
				OpdsLink.LOG.log(Level.SEVERE, e.getMessage() + " : " + baseUrl2 + " -- " + link.href, e);
			}
		}
	}
}
