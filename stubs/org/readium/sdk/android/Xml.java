/*
 * Part of the stand-in for the native Readium EPUB 3 SDK (org.readium.sdk.android): the XML reading that the
 * SDK did natively (container.xml, OPF, navigation document, NCX), with the JDK's DOM parser.
 */
package org.readium.sdk.android;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Xml {

    private static final Pattern ENTITY = Pattern.compile("&([A-Za-z][A-Za-z0-9]*);");
    private static final Map<String, String> HTML_ENTITIES = new HashMap<>();

    static {
        String[] names = {"nbsp", "160", "shy", "173", "ndash", "8211", "mdash", "8212", "lsquo", "8216", "rsquo", "8217",
                "ldquo", "8220", "rdquo", "8221", "hellip", "8230", "laquo", "171", "raquo", "187", "copy", "169",
                "reg", "174", "trade", "8482", "middot", "183", "bull", "8226", "eacute", "233", "egrave", "232",
                "agrave", "224", "ccedil", "231", "ecirc", "234", "ocirc", "244", "uuml", "252", "ouml", "246", "auml", "228"};
        for (int i = 0; i < names.length; i += 2) {
            HTML_ENTITIES.put(names[i], "&#" + names[i + 1] + ";");
        }
    }

    private Xml() {
    }

    static Document parse(byte[] data) throws IOException {
        try {
            return builder().parse(new ByteArrayInputStream(data));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // XHTML documents may use HTML's named entities, which XML does not define without the DTD
            String text = new String(data, StandardCharsets.UTF_8);
            Matcher m = ENTITY.matcher(text);
            StringBuffer sb = new StringBuffer();
            boolean changed = false;
            while (m.find()) {
                String name = m.group(1);
                String replacement;
                if (name.equals("amp") || name.equals("lt") || name.equals("gt") || name.equals("quot") || name.equals("apos")) {
                    replacement = m.group();
                } else {
                    replacement = HTML_ENTITIES.containsKey(name) ? HTML_ENTITIES.get(name) : " ";
                    changed = true;
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            m.appendTail(sb);
            if (!changed) {
                throw new IOException(e);
            }
            try {
                return builder().parse(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e2) {
                throw new IOException(e2);
            }
        }
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);
        factory.setExpandEntityReferences(true);
        try {
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception ignored) {
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
        builder.setErrorHandler(null);
        return builder;
    }

    /** Every descendant element of the given local name, in document order. */
    static List<Element> elements(Element root, String localName) {
        List<Element> result = new ArrayList<>();
        if (root == null) {
            return result;
        }
        NodeList list = root.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < list.getLength(); i++) {
            result.add((Element) list.item(i));
        }
        return result;
    }

    /** The child elements of the given local name (any local name when null). */
    static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<>();
        if (parent == null) {
            return result;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(localName(n)))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static Element child(Element parent, String localName) {
        List<Element> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0);
    }

    static String localName(Node n) {
        String name = n.getLocalName();
        if (name == null) {
            name = n.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }

    /** The text of an element, with runs of white space made one space. */
    static String text(Element e) {
        return e == null ? "" : e.getTextContent().replaceAll("\\s+", " ").trim();
    }

    /** An attribute whatever its namespace (epub:type, opf:scheme ...). */
    static String attr(Element e, String localName) {
        if (e.hasAttribute(localName)) {
            return e.getAttribute(localName);
        }
        org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (localName.equals(localName(a))) {
                return a.getNodeValue();
            }
        }
        return "";
    }

    /** Resolves href against the folder of base (both paths inside the container), dropping "." and "..". */
    static String resolve(String base, String href) {
        if (href.startsWith("/")) {
            return normalize(href.substring(1));
        }
        int slash = base.lastIndexOf('/');
        return normalize((slash >= 0 ? base.substring(0, slash + 1) : "") + href);
    }

    static String normalize(String path) {
        String fragment = "";
        int hash = path.indexOf('#');
        if (hash >= 0) {
            fragment = path.substring(hash);
            path = path.substring(0, hash);
        }
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/", -1)) {
            if (part.equals(".")) {
                continue;
            }
            if (part.equals("..") && !parts.isEmpty()) {
                parts.remove(parts.size() - 1);
                continue;
            }
            parts.add(part);
        }
        return String.join("/", parts) + fragment;
    }

    static String decode(String href) {
        try {
            return java.net.URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return href;
        }
    }
}
