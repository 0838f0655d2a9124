/*
 * Models one node of a Readium table of contents that joins its parent's child list when
 * constructed, so the tree forms as items are created parent first. Its location and href feed an
 * OpenPageRequest from which the base href and serialized location come. Equality and hashing use
 * only href, title and location.
 */
package app.reader.readium;

import app.model2.TocEntry;

import app.tree.node.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.readium.sdk.android.launcher.model.OpenPageRequest;

import org.json.JSONException;

public class ReadiumTocItem
		implements TocEntry {

	public final String sourceHref;
	public final String title;
	public final String location;
	public final ReadiumTocItem parent;
	public final List<TocEntry> children;
	public boolean expanded;

	public ReadiumTocItem(String sourceHref, String title, String location, ReadiumTocItem readiumTocItem) {
		this.sourceHref = sourceHref;
		// Trimming makes titles that differ only in surrounding whitespace compare equal; a null
		// title stays null.
		this.title = StringUtils.trim(title);
		this.location = location;
		parent = readiumTocItem;
		children = new ArrayList<>();
		// Registering with the parent here means a parent must exist before its children, and each
		// construction appends once, so building the same item twice leaves two entries.
		if (readiumTocItem != null) {
			readiumTocItem.children.add(this);
		}
	}

	public String getBaseHref() {
		String href = buildLocator().d;
		// Cuts the locator's d string at the first '#', e.g. "ch1.html#sec2" becomes "ch1.html"; a
		// string without '#' is returned whole.
		int index = href.indexOf("#");
		return index >= 0 ? href.substring(0, index) : href;
	}

	@Override
	public int compareToPageNumber(int i) {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An exact class match is required, so a subclass instance never equals a ReadiumTocItem.
		if (obj == null || ReadiumTocItem.class != obj.getClass()) {
			return false;
		}
		ReadiumTocItem readiumTocItem = (ReadiumTocItem) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(this.sourceHref, readiumTocItem.sourceHref);
		equalsBuilder.append(this.title, readiumTocItem.title);
		equalsBuilder.append(this.location, readiumTocItem.location);
		return equalsBuilder.isEquals();
	}

	public OpenPageRequest buildLocator() {
		String location = this.location;
		String sourceHref = this.sourceHref;
		return new OpenPageRequest(null, null, null, location, sourceHref, null);
	}

	@Override
	public int getChildCount() {
		return this.children.size();
	}

	@Override
	public List<TocEntry> getChildren() {
		return this.children;
	}

	@Override
	public int getDepth() {
		int i = 0;
		// Counts ancestors by walking parent links, so a root has depth 0 and a child of a root
		// has depth 1.
		for (TreeNode node = this.parent; node != null; node = (TocEntry) node.getParent()) {
			i++;
		}
		return i;
	}

	@Override
	public String getLocation() {
		try {
			// If d() throws JSONException, the raw location string is returned instead.
			return buildLocator().d().toString();
		} catch (JSONException e) {
			return this.location;
		}
	}

	@Override
	public TocEntry getParent() {
		return this.parent;
	}

	@Override
	public double getPageNumber() {
		return 0.0d;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public boolean hasLocation() {
		// A location made only of whitespace counts as absent.
		return StringUtils.isNotBlank(this.location);
	}

	@Override
	public boolean hasPageNumber() {
		return true;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
		hashCodeBuilder.append(this.sourceHref);
		hashCodeBuilder.append(this.title);
		hashCodeBuilder.append(this.location);
		return hashCodeBuilder.toHashCode();
	}

	@Override
	public boolean isExpanded() {
		return this.expanded;
	}

	@Override
	public boolean isRoot() {
		return this.parent == null;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ReadiumTocItem{ sourceHref='");
		sb.append(this.sourceHref);
		sb.append('\'');
		sb.append(", title='");
		sb.append(this.title);
		sb.append('\'');
		sb.append(", location='");
		sb.append(this.location);
		sb.append('\'');
		sb.append(", isExpanded=");
		sb.append(this.expanded);
		sb.append(", nbChildren=");
		sb.append(this.children.size());
		sb.append('}');
		return sb.toString();
	}
}
