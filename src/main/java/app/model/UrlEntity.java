/*
 * Something that exposes a name and a URL string.
 */
package app.model;

public interface UrlEntity {

    String getName();

    String getUrl();
}
