package app.model2;

/**
 * A bookstore, as kept in the {@code store} table (id, name, url, uuid, description, logo_url,
 * logo_in_bookshelf, logo_url_dark_bg) and shown beside the books that came from it.
 */
public class BookInfo {
    public Integer id;
    public Integer uuid;
    public String name;
    public String url;
    public String description;
    public String logoUrl;
    public String logoUrlDarkBg;
    public boolean logoInBookshelf;
}
