/*
 * DOM helpers for reading feed XML: name matching with or without a namespace, lookup of the first
 * matching child, collection of all matching children or descendants, and attribute reads with
 * HTML entities decoded. Readers turn one node into a value; converters do the same but also
 * receive a FeedRequest, which readChildren passes through. Readers and converters that return
 * null cause readChildren to drop that node. toXmlString serializes a node tree back to markup by
 * recursing over its children.
 */
package app.xml.dom;

import app.opds.model.FeedRequest;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringEscapeUtils;

public class XmlUtils {
    /**
     * The converter constructors are private, so code outside XmlUtils uses these shared
     * instances.
     */
    public static final StringConverter STRING_CONVERTER = new StringConverter();
    public static final IntConverter INT_CONVERTER = new IntConverter();
    public static final DoubleConverter DOUBLE_CONVERTER = new DoubleConverter();

    public static class DoubleConverter implements NodeReader<Double> {
        private DoubleConverter() {
        }

        @Override
        public Double read(Node node) {
            try {
                // Text that is not a number yields null rather than an exception; e.g. "12.5"
                // gives 12.5 and "abc" gives null.
                return Double.valueOf(Double.parseDouble(node.getTextContent()));
            } catch (NumberFormatException unused) {
                return null;
            }
        }
    }

    public static class IntConverter implements NodeReader<Integer> {
        private IntConverter() {
        }

        @Override
        public Integer read(Node node) {
            try {
                // Integer.parseInt rejects surrounding whitespace, so text " 42 " yields null
                // here.
                return Integer.valueOf(Integer.parseInt(node.getTextContent()));
            } catch (NumberFormatException unused) {
                return null;
            }
        }
    }

    public static class StringConverter implements NodeReader<String> {
        private StringConverter() {
        }

        @Override
        public String read(Node node) {
            // getTextContent joins the text of all descendants, not just direct text children.
            return node.getTextContent();
        }
    }

    public interface NodeConverter<T> {
        T read(FeedRequest feedRequest, Node node);
    }

    public interface NodeReader<T> {
        T read(Node node);
    }

    /**
     * Depth-first walk over all descendants, excluding node itself; a match is added before its
     * own descendants. namespace must be non-null, and nodes without a namespace URI fail the
     * first test before getLocalName is called.
     */
    public static void collectDescendants(Node node, String namespace, String name, List<Node> list) {
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (namespace.equals(item.getNamespaceURI()) && item.getLocalName().equals(name)) {
                list.add(item);
            }
            collectDescendants(item, namespace, name, list);
        }
    }

    public static String getAttribute2(Node node, String name) {
        // node must be an Element or the cast throws; entities are decoded, e.g. "&amp;" becomes
        // "&".
        return StringEscapeUtils.unescapeHtml4(((Element) node).getAttribute(name));
    }

    public static String getAttributeNs(Node node, String namespace, String name) {
        return StringEscapeUtils.unescapeHtml4(((Element) node).getAttributeNS(namespace, name));
    }

    public static String getChildText(Node node, String namespace, String name) {
        Node child = findChild(node, namespace, name);
        if (child == null) {
            // No matching child, or a null node, gives null.
            return null;
        }
        return child.getTextContent();
    }

    public static <T> List<T> readChildList(Node node, String namespace, String name, NodeReader<T> nodeReader) {
        // Calls readChildren with a null FeedRequest and wraps nodeReader in NodeConverterAdapter.
        return readChildren(null, node, namespace, name, new NodeConverterAdapter(nodeReader));
    }

    @Deprecated
    public static <T> T readChild(Node node, String name, NodeReader<T> nodeReader) {
        // A null namespace makes matching use the prefix-stripped node name.
        return readChildNs(node, null, name, nodeReader);
    }

    /**
     * Looks at direct children only, in document order; returns an empty list when none match or
     * all reads return null.
     */
    public static <T> List<T> readChildren(FeedRequest feedRequest, Node node, String namespace, String name, NodeConverter<T> nodeConverter) {
        ArrayList arrayList = new ArrayList();
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (matchesName(namespace, name, item)) {
                T read = nodeConverter.read(feedRequest, item);
                if (read != null) {
                    arrayList.add(read);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the first direct child that matches, or null, including when node is null.
     */
    public static Node findChild(Node node, String namespace, String name) {
        if (node == null) {
            return null;
        }
        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (matchesName(namespace, name, item)) {
                return item;
            }
        }
        return null;
    }

    public static <T> T readChildNs(Node node, String namespace, String name, NodeReader<T> nodeReader) {
        Node findChild = findChild(node, namespace, name);
        if (findChild == null) {
            return null;
        }
        return nodeReader.read(findChild);
    }

    /**
     * Text nodes are appended as their raw value; attribute values are escaped. An element a with
     * attribute x="1" becomes <a  x="1" > followed by its children and </a>, and the document node
     * emits only an XML declaration before its children.
     */
    public static String toXmlString(Node node) {
        StringBuilder sb = new StringBuilder();
        if (node.getNodeType() == Node.TEXT_NODE) {
            sb.append(node.getNodeValue());
        } else {
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                StringBuilder attributes = new StringBuilder();
                if (node.getAttributes() != null) {
                    for (int i = 0; i < node.getAttributes().getLength(); i++) {
                        attributes.append(" ");
                        attributes.append(node.getAttributes().item(i).getNodeName());
                        attributes.append("=\"");
                        attributes.append(StringEscapeUtils.escapeXml(node.getAttributes().item(i).getNodeValue()));
                        attributes.append("\" ");
                    }
                }
                sb.append("<");
                sb.append(node.getNodeName());
                sb.append(" ");
                sb.append(attributes);
                sb.append(">");
            } else {
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            }
            NodeList childNodes = node.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0; i < length; i++) {
                sb.append(toXmlString(childNodes.item(i)));
            }
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                sb.append("</");
                sb.append(node.getNodeName());
                sb.append(">");
            }
        }
        return sb.toString();
    }

    // Without a namespace the prefix is stripped and only the local part of the name is compared.
    public static boolean matchesName(String namespace, String name, Node node) {
        if (namespace == null) {
            String nodeName = node.getNodeName();
            // 58 is the code of ':'; requiring an index above 0 means a leading colon is not
            // treated as a prefix, e.g. "atom:link" compares as "link".
            int indexOf = nodeName.indexOf(58);
            if (indexOf > 0) {
                nodeName = nodeName.substring(indexOf + 1, nodeName.length());
                // Matching also changes the node itself by clearing its prefix.
                node.setPrefix(null);
            }
            if (nodeName.equals(name)) {
                return true;
            }
        } else {
            String localName = node.getLocalName();
            // With a namespace, both the namespace URI and the local name must match exactly.
            if (namespace.equals(node.getNamespaceURI()) && localName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
