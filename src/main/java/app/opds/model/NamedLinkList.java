/*
 * A named, mutable list of OpdsLink values that starts empty. It can be used directly in a
 * for-each loop, because iteration goes straight to the backing list.
 */
package app.opds.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NamedLinkList implements Iterable<OpdsLink> {

	public String name;
	public List<OpdsLink> links;

	public NamedLinkList(String name) {
		this.name = name;
		links = new ArrayList<>();
	}

	@Override
	public Iterator<OpdsLink> iterator() {
		return links.iterator();
	}
}
