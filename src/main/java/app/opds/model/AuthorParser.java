/*
 * Turns an Atom author element into an Author by reading its name, uri and email children in the
 * Atom namespace.
 */
package app.opds.model;

import app.xml.dom.XmlUtils;
import org.w3c.dom.Node;

public final class AuthorParser implements XmlUtils.NodeReader<Author> {

    public static final AuthorParser INSTANCE = new AuthorParser();

    @Override
    public Author read(Node authorElement) {
        Author author = null;
        // A null node, or any node not named exactly "author", yields null. getNodeName includes
        // any prefix, so a prefixed element such as atom:author is rejected too.
        if (authorElement != null && "author".equals(authorElement.getNodeName())) {
            author = new Author();
            author.name = XmlUtils.getChildText(authorElement, "http://www.w3.org/2005/Atom", "name");
            author.uri = XmlUtils.getChildText(authorElement, "http://www.w3.org/2005/Atom", "uri");
            author.email = XmlUtils.getChildText(authorElement, "http://www.w3.org/2005/Atom", "email");
        }
        return author;
    }

}
