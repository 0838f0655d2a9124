/*
 * Adapts a NodeReader to the NodeConverter interface: it ignores the feed request and passes only
 * the DOM node to the reader.
 */
package app.xml.dom;

import app.opds.model.FeedRequest;

import org.w3c.dom.Node;

public final class NodeConverterAdapter implements XmlUtils.NodeConverter {
    public final XmlUtils.NodeReader reader;

    public NodeConverterAdapter(XmlUtils.NodeReader nodeReader) {
        this.reader = nodeReader;
    }

    @Override
    public final Object read(FeedRequest feedRequest, Node node) {
        return this.reader.read(node);
    }
}
