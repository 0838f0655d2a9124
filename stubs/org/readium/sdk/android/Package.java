/*
 * Stand-in for org.readium.sdk.android.Package of the native Readium EPUB 3 SDK: one rendition of the EPUB,
 * read from its OPF package document (metadata, manifest, spine) and its navigation (EPUB 3 navigation
 * document, else the EPUB 2 NCX).
 */
package org.readium.sdk.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.components.navigation.NavigationPoint;
import org.readium.sdk.android.components.navigation.NavigationTable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Package {

    private Container container;
    private final String path;
    private final Element packageElement;
    private final Element metadata;
    private final Map<String, ManifestItem> manifest = new LinkedHashMap<>();
    private final List<SpineItem> spineItems = new ArrayList<>();
    private final Map<String, String> metaProperties = new HashMap<>();
    private final Map<String, NavigationTable> navigationTables = new HashMap<>();

    Package(Container container, String path) throws IOException {
        this.container = container;
        this.path = path;
        Document opf = Xml.parse(container.readEntry(path));
        packageElement = opf.getDocumentElement();
        metadata = Xml.child(packageElement, "metadata");

        for (Element meta : Xml.elements(metadata, "meta")) {
            if (meta.hasAttribute("property")) {
                if (!meta.hasAttribute("refines")) {
                    metaProperties.put(meta.getAttribute("property"), Xml.text(meta));
                }
            } else if (meta.hasAttribute("name")) {
                metaProperties.put(meta.getAttribute("name"), meta.getAttribute("content"));
            }
        }

        for (Element item : Xml.elements(Xml.child(packageElement, "manifest"), "item")) {
            ManifestItem manifestItem = new ManifestItem(item.getAttribute("id"), item.getAttribute("href"),
                    item.getAttribute("media-type"), item.getAttribute("properties"));
            manifest.put(manifestItem.id, manifestItem);
        }

        for (Element itemref : Xml.elements(Xml.child(packageElement, "spine"), "itemref")) {
            String idref = itemref.getAttribute("idref");
            ManifestItem item = manifest.get(idref);
            if (item == null) {
                continue;
            }
            spineItems.add(new SpineItem(idref, item.href, !"no".equals(itemref.getAttribute("linear")),
                    itemref.getAttribute("properties")));
        }

        nameSpineItems(getTableOfContents().getChildren(), getTableOfContents().getSourceHref());
    }

    /** Gives each spine item the label of the first table of contents entry that points at it. */
    private void nameSpineItems(List<NavigationElement> elements, String sourceHref) {
        for (NavigationElement element : elements) {
            NavigationPoint point = (NavigationPoint) element;
            String target = point.getContent();
            if (target != null && !target.isEmpty()) {
                String href = stripFragment(packageRelative(sourceHref, target));
                for (SpineItem spineItem : spineItems) {
                    if (spineItem.title == null && Xml.decode(spineItem.href).equals(Xml.decode(href))) {
                        spineItem.title = point.getTitle();
                    }
                }
            }
            nameSpineItems(element.getChildren(), sourceHref);
        }
    }

    /** The path of the package document inside the container. */
    public String getPath() {
        return path;
    }

    public List<SpineItem> getSpineItems() {
        return spineItems;
    }

    /** The spine item of that idref (or, failing that, of that href). */
    public SpineItem getSpineItem(String idref) {
        for (SpineItem item : spineItems) {
            if (item.idref.equals(idref)) {
                return item;
            }
        }
        for (SpineItem item : spineItems) {
            if (item.href.equals(idref)) {
                return item;
            }
        }
        return null;
    }

    /** The manifest item of the resource at that path (relative to the package document), or null. */
    public ManifestItem getManifestItem(String relativePath) {
        String wanted = Xml.decode(stripFragment(relativePath));
        for (ManifestItem item : manifest.values()) {
            if (Xml.decode(item.href).equals(wanted)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The content of the resource at that path (relative to the package document), or null when the container has
     * none. The whole content is given, also when the reader asks for a range (isRange): it skips to the range.
     */
    public java.io.InputStream getInputStream(String relativePath, boolean isRange) {
        if (container == null) {
            return null;
        }
        try {
            return new java.io.ByteArrayInputStream(container.readEntry(Xml.resolve(path, Xml.decode(stripFragment(relativePath)))));
        } catch (IOException e) {
            return null;
        }
    }

    public List<ManifestItem> getManifestTable() {
        return new ArrayList<>(manifest.values());
    }

    public String getTitle() {
        return firstDc("title");
    }

    public String getDescription() {
        return firstDc("description");
    }

    public String getPublisher() {
        return firstDc("publisher");
    }

    public String getLanguage() {
        return firstDc("language");
    }

    public List<String> getAuthorList() {
        return allDc("creator");
    }

    public List<String> getSubjects() {
        return allDc("subject");
    }

    /** The ISBN among the dc:identifier elements (opf:scheme="ISBN" or urn:isbn:), or null. */
    public String getIsbn() {
        for (Element identifier : Xml.elements(metadata, "identifier")) {
            String value = Xml.text(identifier);
            String lower = value.toLowerCase();
            if (lower.startsWith("urn:isbn:")) {
                return value.substring(9);
            }
            if (lower.startsWith("isbn:")) {
                return value.substring(5);
            }
            if ("isbn".equalsIgnoreCase(Xml.attr(identifier, "scheme"))) {
                return value;
            }
        }
        return null;
    }

    /** rendition:layout of the package: "reflowable" unless the metadata says otherwise. */
    public String getRenditionLayout() {
        String layout = metaProperties.get("rendition:layout");
        return layout == null || layout.isEmpty() ? "reflowable" : layout;
    }

    String getRenditionFlow() {
        String flow = metaProperties.get("rendition:flow");
        return flow == null || flow.isEmpty() ? "auto" : flow;
    }

    /** Whether the metadata holds a meta element of property prefix:name. */
    public boolean containsProperty(String name, String prefix) {
        return metaProperties.containsKey(prefix + ":" + name);
    }

    /** The gestures that the book turns off: the space-separated value of its ixrovel:disable-gestures meta. */
    public String getDisableGestures() {
        String value = metaProperties.get("ixrovel:disable-gestures");
        return value == null ? "" : value;
    }

    /** The number of pages: the entries of the page list, else the spine items. */
    public int getPagesCount() {
        int pages = countPoints(getPageList().getChildren());
        return pages > 0 ? pages : spineItems.size();
    }

    private static int countPoints(List<NavigationElement> elements) {
        int count = 0;
        for (NavigationElement element : elements) {
            count += 1 + countPoints(element.getChildren());
        }
        return count;
    }

    /** The package-level EPUB CFI step path of the spine itemref that refers to that manifest id, e.g. /6/4[chap01]. */
    public String getCFISubpathForManifestItemWithID(String id) {
        List<Element> packageChildren = Xml.children(packageElement, null);
        Element spine = Xml.child(packageElement, "spine");
        if (spine == null) {
            return null;
        }
        List<Element> itemrefs = Xml.children(spine, null);
        for (int i = 0; i < itemrefs.size(); i++) {
            if (id != null && id.equals(itemrefs.get(i).getAttribute("idref"))) {
                return "/" + (packageChildren.indexOf(spine) + 1) * 2 + "/" + (i + 1) * 2 + "[" + id + "]";
            }
        }
        return null;
    }

    public NavigationTable getTableOfContents() {
        return navigationTable("toc");
    }

    public NavigationTable getPageList() {
        return navigationTable("page-list");
    }

    public NavigationTable getListOfIllustrations() {
        return navigationTable("loi");
    }

    public NavigationTable getListOfTables() {
        return navigationTable("lot");
    }

    public NavigationTable getListOfFigures() {
        return navigationTable("lof");
    }

    public void close() {
        navigationTables.clear();
        container = null;
    }

    private NavigationTable navigationTable(String type) {
        NavigationTable table = navigationTables.get(type);
        if (table == null) {
            table = readNavigationDocument(type);
            if (table == null) {
                table = readNcx(type);
            }
            if (table == null) {
                table = new NavigationTable(type, "");
            }
            navigationTables.put(type, table);
        }
        return table;
    }

    /** The nav element of that epub:type in the EPUB 3 navigation document (manifest item of property nav). */
    private NavigationTable readNavigationDocument(String type) {
        ManifestItem navItem = null;
        for (ManifestItem item : manifest.values()) {
            if (item.hasProperty("nav")) {
                navItem = item;
                break;
            }
        }
        Document doc = readDocument(navItem);
        if (doc == null) {
            return null;
        }
        for (Element nav : Xml.elements(doc.getDocumentElement(), "nav")) {
            if (!List.of(Xml.attr(nav, "type").split("\\s+")).contains(type)) {
                continue;
            }
            NavigationTable table = new NavigationTable(type, navItem.href);
            readNavList(Xml.child(nav, "ol"), table);
            return table;
        }
        return null;
    }

    private static void readNavList(Element ol, NavigationElement parent) {
        for (Element li : Xml.children(ol, "li")) {
            Element label = Xml.child(li, "a");
            if (label == null) {
                label = Xml.child(li, "span");
            }
            String content = label != null && label.hasAttribute("href") ? label.getAttribute("href") : "";
            NavigationPoint point = new NavigationPoint(Xml.text(label), content);
            parent.getChildren().add(point);
            readNavList(Xml.child(li, "ol"), point);
        }
    }

    /** The navMap (toc) or pageList (page-list) of the EPUB 2 NCX named by the spine's toc attribute. */
    private NavigationTable readNcx(String type) {
        Element spine = Xml.child(packageElement, "spine");
        ManifestItem ncxItem = spine == null ? null : manifest.get(spine.getAttribute("toc"));
        if (ncxItem == null) {
            for (ManifestItem item : manifest.values()) {
                if ("application/x-dtbncx+xml".equals(item.mediaType)) {
                    ncxItem = item;
                    break;
                }
            }
        }
        Document doc = readDocument(ncxItem);
        if (doc == null) {
            return null;
        }
        Element root = doc.getDocumentElement();
        NavigationTable table = new NavigationTable(type, ncxItem.href);
        if (type.equals("toc")) {
            readNavPoints(Xml.child(root, "navMap"), "navPoint", table);
        } else if (type.equals("page-list")) {
            readNavPoints(Xml.child(root, "pageList"), "pageTarget", table);
        } else {
            return null;
        }
        return table;
    }

    private static void readNavPoints(Element parentElement, String name, NavigationElement parent) {
        for (Element navPoint : Xml.children(parentElement, name)) {
            Element content = Xml.child(navPoint, "content");
            NavigationPoint point = new NavigationPoint(Xml.text(Xml.child(Xml.child(navPoint, "navLabel"), "text")),
                    content == null ? "" : content.getAttribute("src"));
            parent.getChildren().add(point);
            readNavPoints(navPoint, name, point);
        }
    }

    private Document readDocument(ManifestItem item) {
        if (item == null || container == null) {
            return null;
        }
        try {
            return Xml.parse(container.readEntry(Xml.resolve(path, Xml.decode(item.href))));
        } catch (IOException e) {
            return null;
        }
    }

    /** An href found in the document at sourceHref, made relative to the package document. */
    private static String packageRelative(String sourceHref, String href) {
        int slash = sourceHref.lastIndexOf('/');
        return Xml.normalize((slash >= 0 ? sourceHref.substring(0, slash + 1) : "") + href);
    }

    private static String stripFragment(String href) {
        int hash = href.indexOf('#');
        return hash >= 0 ? href.substring(0, hash) : href;
    }

    private String firstDc(String name) {
        List<String> values = allDc(name);
        return values.isEmpty() ? null : values.get(0);
    }

    private List<String> allDc(String name) {
        if (metadata == null) {
            return Collections.emptyList();
        }
        List<String> values = new ArrayList<>();
        for (Element e : Xml.elements(metadata, name)) {
            if ("http://purl.org/dc/elements/1.1/".equals(e.getNamespaceURI())) {
                values.add(Xml.text(e));
            }
        }
        return values;
    }

    @Override
    public String toString() {
        return "Package{" + path + ", " + spineItems.size() + " spine items}";
    }
}
