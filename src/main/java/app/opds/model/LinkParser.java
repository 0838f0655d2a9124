/*
 * Turns an OPDS link element into an OpdsLink by reading its attributes, parsing the type
 * attribute into a MimeType, and collecting facet, indirect-acquisition and price data from the
 * OPDS catalog namespace. read returns null for HTML alternate links, so callers must handle a
 * null result. The class has no instance fields, so the single shared INSTANCE can be reused.
 */
package app.opds.model;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;
import org.w3c.dom.Node;

import app.files.http.MimeType;
import app.xml.dom.XmlUtils;
import org.apache.commons.lang3.StringUtils;

public final class LinkParser implements XmlUtils.NodeReader<OpdsLink> {
    public static final LinkParser INSTANCE = new LinkParser();

    @Override
    public OpdsLink read(Node linkElement) {
        String contentTypeStr = XmlUtils.getAttribute2(linkElement, "type");
        String rel = XmlUtils.getAttribute2(linkElement, "rel");
        if ("text/html".equals(contentTypeStr) && "alternate".equals(rel)) {
            // HTML alternate links are skipped
            return null;
        }

        OpdsLink l = new OpdsLink();
        l.type = contentTypeStr;

        // Parse the content type: MIME type, charset and parameters
        if (StringUtils.isNotEmpty(contentTypeStr)) {
            CharArrayBuffer buffer = new CharArrayBuffer(contentTypeStr.length());
            buffer.append(contentTypeStr);
            ParserCursor cursor = new ParserCursor(0, contentTypeStr.length());
            // parseElements splits on commas, and only the first element is used. For example,
            // "application/atom+xml;profile=opds-catalog;kind=navigation" gives the name
            // "application/atom+xml" with two parameters.
            HeaderElement[] elements = BasicHeaderValueParser.DEFAULT.parseElements(buffer, cursor);
            if (elements.length <= 0) {
                // A non-empty type that yields no elements throws HttpCore's unchecked
                // ParseException, which propagates out of read.
                throw new ParseException("Invalid content type: " + contentTypeStr);
            }
            HeaderElement element = elements[0];
            String mimeType = element.getName();
            NameValuePair[] parameters = element.getParameters();
            Charset charset = null;
            // Only the first charset parameter counts. A blank value leaves charset null, and an
            // unknown charset name makes Charset.forName throw.
            for (NameValuePair parameter : parameters) {
                if (parameter.getName().equalsIgnoreCase("charset")) {
                    String value = parameter.getValue();
                    if (!StringUtils.isBlank(value)) {
                        charset = Charset.forName(value);
                    }
                    break;
                }
            }
            // The full parameter array, including any charset entry, is kept. It is null rather
            // than empty when there are no parameters.
            l.content = new MimeType(mimeType, charset, parameters.length > 0 ? parameters : null);
        }

        l.rel = rel;
        l.href = XmlUtils.getAttribute2(linkElement, "href");
        if (l.href != null) {
            // Any literal "&amp;" still in the parsed attribute text becomes "&".
            l.href = l.href.replace("&amp;", "&");
        }
        l.title = XmlUtils.getAttribute2(linkElement, "title");

        if ("http://opds-spec.org/facet".equals(l.rel)) {
            l.facetGroup = XmlUtils.getAttributeNs(linkElement, "http://opds-spec.org/2010/catalog", "facetGroup");
            if (l.facetGroup == null) {
                // Facet links always get a non-null group; missing groups fall back to the empty
                // string.
                l.facetGroup = "";
            }
            String flagged = XmlUtils.getAttributeNs(linkElement, "http://opds-spec.org/2010/catalog", "activeFacet");
            // flagged is only set when the attribute is present and non-empty. parseBoolean yields
            // true only for "true", ignoring case.
            if (!StringUtils.isEmpty(flagged)) {
                l.flagged = Boolean.parseBoolean(flagged);
            }
        }

        // Types of the indirectAcquisition elements of the link
        List<String> alternateRels = new ArrayList<>();
        ArrayList<Node> stack = new ArrayList<>();
        XmlUtils.collectDescendants(linkElement, "http://opds-spec.org/2010/catalog", "indirectAcquisition", stack);
        for (Node n : stack) {
            String indirectAcquisitionType = XmlUtils.getAttribute2(n, "type");
            // indirectAcquisition elements without a type attribute are skipped.
            if(indirectAcquisitionType != null) {
                alternateRels.add(indirectAcquisitionType);
            }
        }

        l.alternateRels = alternateRels;

        Node priceNode = XmlUtils.findChild(linkElement, "http://opds-spec.org/2010/catalog", "price");
        // Without a price element, price and currencyCode keep their defaults.
        if (priceNode != null) {
            l.price = priceNode.getTextContent();
            l.currencyCode = XmlUtils.getAttribute2(priceNode, "currencycode");
        }
        return l;
    }
}
