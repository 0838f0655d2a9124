/*
 * Stand-in for com.shockwave.pdfium.PdfDocument of pdfium-android (whose served AAR carries only native libraries
 * that don't load on this JVM): an opened PDF, here an Apache PDFBox PDDocument, with the pages opened so far,
 * and the value classes that PdfiumCore hands out (Bookmark, Link, Meta, TextPage).
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {

    final PDDocument document;
    final Set<Integer> openedPages = new HashSet<>();
    final Map<Integer, TextPage> textPages = new HashMap<>();
    FileInputStream input;

    PdfDocument(PDDocument document) {
        this.document = document;
    }

    public boolean hasPage(int index) {
        return openedPages.contains(index);
    }

    /** An entry of the document outline, with the index of the page it leads to. */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }

    /** A link of a page: its bounds in page coordinates, and the page (or URI) it leads to. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }

    /** The document information dictionary. */
    public static class Meta {
        String title;
        String author;
        String subject;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }
    }

    /**
     * The text of one page: its characters in reading order (generated spaces and line breaks included) and the box
     * of each character in page coordinates (left, top, right, bottom with top > bottom), null for generated ones.
     */
    public static class TextPage implements Closeable {
        final int pageIndex;
        final StringBuilder text = new StringBuilder();
        final List<RectF> boxes = new ArrayList<>();

        TextPage(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        void append(char c, RectF box) {
            text.append(c);
            boxes.add(box);
        }

        @Override
        public void close() {
        }
    }
}
