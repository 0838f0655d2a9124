/*
 * Stand-in for org.readium.sdk.android.Container of the native Readium EPUB 3 SDK: the opened OCF zip,
 * read with java.util.zip; META-INF/container.xml names the package documents (renditions).
 */
package org.readium.sdk.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Container {

    final String path;
    ZipFile zip;
    private final List<Package> packages = new ArrayList<>();

    Container(String path) throws IOException {
        this.path = path;
        this.zip = new ZipFile(path);
        try {
            Document doc = Xml.parse(readEntry("META-INF/container.xml"));
            for (Element rootfile : Xml.elements(doc.getDocumentElement(), "rootfile")) {
                String fullPath = rootfile.getAttribute("full-path");
                if (fullPath.isEmpty()) {
                    continue;
                }
                String mediaType = rootfile.getAttribute("media-type");
                if (!mediaType.isEmpty() && !"application/oebps-package+xml".equals(mediaType)) {
                    continue;
                }
                packages.add(new Package(this, fullPath));
            }
            if (packages.isEmpty()) {
                throw new IOException("no package document in " + path);
            }
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    /** The bytes of an entry of the zip, by its path inside the container. */
    byte[] readEntry(String name) throws IOException {
        ZipEntry entry = zip == null ? null : zip.getEntry(name);
        if (entry == null) {
            throw new IOException("no entry " + name + " in " + path);
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return in.readAllBytes();
        }
    }

    boolean hasEntry(String name) {
        return zip != null && zip.getEntry(name) != null;
    }

    /** The first rendition named by container.xml. */
    public Package getDefaultPackage() {
        return packages.isEmpty() ? null : packages.get(0);
    }

    public List<Package> getPackages() {
        return packages;
    }

    public void close() {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException ignored) {
            }
            zip = null;
        }
    }
}
