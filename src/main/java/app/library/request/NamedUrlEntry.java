/*
 * Mutable name and URL pair exposed through UrlEntity, with an enabled flag set from the
 * constructor's selected argument.
 */
package app.library.request;

import app.model.UrlEntity;

public class NamedUrlEntry implements UrlEntity {
public boolean enabled;

	public String name;
	public String url;

	public NamedUrlEntry(String name, String url, boolean selected) {
		this.name = name;
		this.url = url;
		this.enabled = selected;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
