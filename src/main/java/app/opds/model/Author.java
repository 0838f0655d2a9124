/*
 * Holds an Atom author's name, email and URI, and toString prints all three.
 */
package app.opds.model;

public class Author {
    public String name;
    public String email;
    public String uri;

    @Override
    public String toString() {
        return "author{" +
                "name: " + name +
                ", uri: " + uri +
                ", email: " + email +
                "}";
    }
}
