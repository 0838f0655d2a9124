/*
 * Maps a category element to a pair holding its label attribute first and its term attribute
 * second.
 */
package app.opds.model;

import app.files.Pair2;
import app.xml.dom.XmlUtils;
import org.apache.commons.lang3.StringUtils;

import org.w3c.dom.Node;

public final class CategoryParser implements XmlUtils.NodeReader<Pair2<String, String>> {

    public static final CategoryParser INSTANCE = new CategoryParser();

    @Override
    public Pair2<String, String> read(Node node) {
        // <category label="Fantastique / Science-fiction" term="ARO" />
        String name = StringUtils.trimToEmpty(XmlUtils.getAttribute2(node, "label"));
        // trimToEmpty turns a null attribute value into an empty string, so neither side of the
        // pair is null.
        String value = StringUtils.trimToEmpty(XmlUtils.getAttribute2(node, "term"));
        return new Pair2<>(name, value);
    }
}
