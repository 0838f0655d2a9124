/*
 * Collects every Atom link child of a node through the shared link mapper and wraps the resulting
 * list in a new OpdsLinks.
 */
package app.opds.model;

import java.util.List;

import app.xml.dom.XmlUtils;
import org.w3c.dom.Node;

public final class LinkListParser implements XmlUtils.NodeReader<OpdsLinks> {

    public static final LinkListParser INSTANCE = new LinkListParser();

    @Override
    public OpdsLinks read(Node node) {
        List<OpdsLink> links = XmlUtils.readChildList(node, "http://www.w3.org/2005/Atom", "link", OpdsNodeMappers.linkMapper);
        return new OpdsLinks(links);
    }

}
