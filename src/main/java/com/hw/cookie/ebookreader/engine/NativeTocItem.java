package com.hw.cookie.ebookreader.engine;

import app.model2.TocEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a table of contents held by a native reader engine: its title and location come with it,
 * its page number is asked of the engine (the {@link Host}) by the entry's id.
 */
public class NativeTocItem implements TocEntry {

	/** The engine that knows the entries by id. */
	public interface Host {
		String nativeGetTocItemLocation(int itemId);

		double nativeGetTocItemPageNumber(int itemId);
	}

	public final String title;
	public final String location;
	public final Host host;
	public final int id;
	public NativeTocItem parent;
	public final List<TocEntry> children = new ArrayList<TocEntry>();
	public boolean expanded;

	public NativeTocItem(String title, String location, Host host, NativeTocItem parent, int id) {
		this.title = title;
		this.location = location;
		this.host = host;
		this.parent = parent;
		this.id = id;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public void setParent(NativeTocItem parent) {
		this.parent = parent;
	}

	@Override
	public NativeTocItem getParent() {
		return parent;
	}

	@Override
	public boolean isRoot() {
		return parent == null;
	}

	@Override
	public int compareToPageNumber(int pageNumber) {
		return Double.compare(getPageNumber(), pageNumber);
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public List<TocEntry> getChildren() {
		return children;
	}

	@Override
	public int getDepth() {
		int depth = 0;
		for (NativeTocItem item = parent; item != null; item = item.parent) {
			depth++;
		}
		return depth;
	}

	@Override
	public String getLocation() {
		return location != null && location.length() > 0 ? location : host.nativeGetTocItemLocation(id);
	}

	@Override
	public double getPageNumber() {
		return host.nativeGetTocItemPageNumber(id);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean hasLocation() {
		String itemLocation = getLocation();
		return itemLocation != null && itemLocation.length() > 0;
	}

	@Override
	public boolean hasPageNumber() {
		return getPageNumber() >= 0;
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public String toString() {
		return "NativeTocItem{title='" + title + "', location='" + location + "', id=" + id + ", children=" + children.size() + '}';
	}
}
