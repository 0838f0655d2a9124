/*
 * Builds an OpdsFeed2 from a feed element. It fills the fields shared with entries first, then
 * passes each Atom entry child, along with the request, through the entry list mapper, and finally
 * reads the OpenSearch totalResults count. Any other node yields null.
 */
package app.opds.model;

import app.xml.dom.XmlUtils;
import org.w3c.dom.Node;

public final class FeedParser implements XmlUtils.NodeConverter<OpdsFeed2> {

    public static final FeedParser INSTANCE = new FeedParser();

    @Override
    public OpdsFeed2 read(FeedRequest request, Node element) {
        OpdsFeed2 opds = null;
        // Compares the raw node name, so a prefixed name such as atom:feed does not match, and a
        // null element yields null.
        if (element != null && element.getNodeName().equals("feed")) {
            opds = new OpdsFeed2(request);
            OpdsNodeMappers.readFeedFields(element, opds);

            opds.entries = XmlUtils.readChildren(request, element, "http://www.w3.org/2005/Atom", "entry", OpdsNodeMappers.entryListMapper);
            opds.totalResults = XmlUtils.readChildNs(element, "http://a9.com/-/spec/opensearch/1.1/", "totalResults", XmlUtils.INT_CONVERTER);
            Integer itemsPerPage = XmlUtils.readChildNs(element, "http://a9.com/-/spec/opensearch/1.1/", "itemsPerPage", XmlUtils.INT_CONVERTER);
            Integer startIndex = XmlUtils.readChildNs(element, "http://a9.com/-/spec/opensearch/1.1/", "startIndex", XmlUtils.INT_CONVERTER);
        }
        return opds;
    }
}
