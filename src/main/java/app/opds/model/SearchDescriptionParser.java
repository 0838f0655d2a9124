/*
 * Reads an OpenSearch description into an OpenSearchDescription. It takes four text fields from
 * OpenSearch-namespaced children, then adds one OpenSearchUrl per direct Url child, carrying that
 * child's rel, template and type attributes.
 */
package app.opds.model;

import java.util.ArrayList;

import app.xml.dom.XmlUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SearchDescriptionParser implements XmlUtils.NodeReader<OpenSearchDescription> {

    public static final SearchDescriptionParser INSTANCE = new SearchDescriptionParser();

    @Override
    public OpenSearchDescription read(final Node descrRoot) {
        // descr.urls is appended to below, so it must already be a list when the description is
        // constructed.
        OpenSearchDescription descr = new OpenSearchDescription();
        descr.shortName = XmlUtils.getChildText(descrRoot, "http://a9.com/-/spec/opensearch/1.1/", "ShortName");
        descr.description = XmlUtils.getChildText(descrRoot, "http://a9.com/-/spec/opensearch/1.1/", "Description");
        descr.inputEncoding = XmlUtils.getChildText(descrRoot, "http://a9.com/-/spec/opensearch/1.1/", "InputEncoding");
        descr.outputEncoding = XmlUtils.getChildText(descrRoot, "http://a9.com/-/spec/opensearch/1.1/", "OutputEncoding");

        ArrayList<Node> urls = new ArrayList<>();
        Node entityElem;
        NodeList explanations = descrRoot.getChildNodes();
        // Only direct children are examined, not deeper descendants. Each child that matchesName
        // accepts for the OpenSearch namespace and the name Url is kept.
        for (int i = 0; i < explanations.getLength(); i++) {
            entityElem = explanations.item(i);
            if (XmlUtils.matchesName("http://a9.com/-/spec/opensearch/1.1/", "Url", entityElem)) {
                urls.add(entityElem);
            }
        }
        
        for (final Node urlElem : urls) {
            OpenSearchUrl url;
            // URLs are added in document order. Their attributes are read through getAttribute2,
            // which takes no namespace, as in CategoryParser.
            descr.urls.add(url = new OpenSearchUrl());
            url.rel = XmlUtils.getAttribute2(urlElem, "rel");
            url.template = XmlUtils.getAttribute2(urlElem, "template");
            url.type = XmlUtils.getAttribute2(urlElem, "type");
        }
        return descr;
    }
}
