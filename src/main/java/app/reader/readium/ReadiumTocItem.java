package app.reader.readium;

import app.model2.TocEntry;

import app.tree.node.TreeNode;

import java.util.ArrayList;
import java.util.List;

import k.F.e_2;

import n.a.a.c.i.EqualsBuilder;
import n.a.a.c.i.HashCodeBuilder;
import n.c.a.a.a.a.a_2;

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
		this.title = e_2.F(title);
		this.location = location;
		parent = readiumTocItem;
		children = new ArrayList<>();
		if (readiumTocItem != null) {
			readiumTocItem.children.add(this);
		}
	}

	public String getBaseHref() {
		String href = buildLocator().d;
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
		if (obj == null || ReadiumTocItem.class != obj.getClass()) {
			return false;
		}
		ReadiumTocItem readiumTocItem = (ReadiumTocItem) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.b(this.sourceHref, readiumTocItem.sourceHref);
		equalsBuilder.b(this.title, readiumTocItem.title);
		equalsBuilder.b(this.location, readiumTocItem.location);
		return equalsBuilder.a;
	}

	public a_2 buildLocator() {
		String location = this.location;
		String sourceHref = this.sourceHref;
		return new a_2(null, null, null, location, sourceHref, null);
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
		for (TreeNode node = this.parent; node != null; node = (TocEntry) node.getParent()) {
			i++;
		}
		return i;
	}

	@Override
	public String getLocation() {
		try {
			return buildLocator().d().toString();
		} catch (JSONException e) {
			return this.location;
		}
	}

	@Override
	public TreeNode getParent() {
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
		return e_2.p(this.location);
	}

	@Override
	public boolean hasPageNumber() {
		return true;
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(17, 37);
		hashCodeBuilder.b(this.sourceHref);
		hashCodeBuilder.b(this.title);
		hashCodeBuilder.b(this.location);
		return hashCodeBuilder.a;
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
