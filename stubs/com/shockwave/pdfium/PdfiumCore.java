/*
 * Stand-in for com.shockwave.pdfium.PdfiumCore of pdfium-android (whose served AAR carries only native libraries
 * that don't load on this JVM): the same calls, handed on to Apache PDFBox (opening, page count and size,
 * rendering into an android.graphics.Bitmap through a java.awt image, outline, links, metadata, and the text of a
 * page with the box of each character for search and selection).
 * Page coordinates are PDF user space (origin bottom left, in points); device coordinates are pixels of a display
 * area (startX, startY, sizeX, sizeY), origin top left, as pdfium has them.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

public class PdfiumCore {

    private final int densityDpi;

    public PdfiumCore(Context context) {
        this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Opens the PDF of the descriptor; PdfPasswordException when it needs a password that was not given. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try {
            FileInputStream input = new FileInputStream(fd.getFileDescriptor());
            PDDocument document = PDDocument.load(input, password == null ? "" : password, MemoryUsageSetting.setupMainMemoryOnly());
            PdfDocument pdfDocument = new PdfDocument(document);
            pdfDocument.input = input;
            return pdfDocument;
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage(), e);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        doc.openedPages.add(pageIndex);
        return pageIndex;
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
            // like pdfium, closing the document closes the file descriptor it was opened from
            if (doc.input != null) {
                doc.input.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The size of the page as displayed (its rotation applied), in pixels at the screen's density. */
    public Size getPageSize(PdfDocument doc, int pageIndex) {
        PDPage page = doc.document.getPage(pageIndex);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        float width = turned ? box.getHeight() : box.getWidth();
        float height = turned ? box.getWidth() : box.getHeight();
        return new Size((int) (width * densityDpi / 72f), (int) (height * densityDpi / 72f));
    }

    /**
     * Renders the page, scaled to drawSizeX x drawSizeY and placed at (startX, startY), into the bitmap
     * (white where the page leaves it blank).
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(Color.WHITE);
            graphics.clearRect(0, 0, width, height);
            PDPage page = doc.document.getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            boolean turned = page.getRotation() % 180 != 0;
            float pageWidth = turned ? box.getHeight() : box.getWidth();
            float pageHeight = turned ? box.getWidth() : box.getHeight();
            graphics.translate(startX, startY);
            new PDFRenderer(doc.document).renderPageToGraphics(pageIndex, graphics, drawSizeX / pageWidth, drawSizeY / pageHeight);
        } catch (IOException e) {
            throw new IllegalStateException("cannot render page " + pageIndex, e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF coords) {
        PointF leftTop = pageToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate, coords.left, coords.top);
        PointF rightBottom = pageToDevice(doc, pageIndex, startX, startY, sizeX, sizeY, rotate, coords.right, coords.bottom);
        return new RectF(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
    }

    public PointF mapDeviceCoordsToPage(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, int deviceX, int deviceY) {
        PDPage page = doc.document.getPage(pageIndex);
        PDRectangle box = page.getCropBox();
        float du = (deviceX - startX) / (float) sizeX;
        float dv = (deviceY - startY) / (float) sizeY;
        float u;
        float v;
        switch (((page.getRotation() + rotate * 90) % 360 + 360) % 360) {
            case 90:
                u = dv;
                v = 1 - du;
                break;
            case 180:
                u = 1 - du;
                v = 1 - dv;
                break;
            case 270:
                u = 1 - dv;
                v = du;
                break;
            default:
                u = du;
                v = dv;
        }
        return new PointF(box.getLowerLeftX() + u * box.getWidth(), box.getUpperRightY() - v * box.getHeight());
    }

    private PointF pageToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, float x, float y) {
        PDPage page = doc.document.getPage(pageIndex);
        PDRectangle box = page.getCropBox();
        // fractions of the unrotated page, from its top left corner
        float u = (x - box.getLowerLeftX()) / box.getWidth();
        float v = (box.getUpperRightY() - y) / box.getHeight();
        float du;
        float dv;
        switch (((page.getRotation() + rotate * 90) % 360 + 360) % 360) {
            case 90:
                du = 1 - v;
                dv = u;
                break;
            case 180:
                du = 1 - u;
                dv = 1 - v;
                break;
            case 270:
                du = v;
                dv = 1 - u;
                break;
            default:
                du = u;
                dv = v;
        }
        return new PointF(startX + du * sizeX, startY + dv * sizeY);
    }

    /** The outline of the document; an entry without destination has page index -1. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        PDDocumentOutline outline = doc.document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            readBookmarks(doc, outline, bookmarks);
        }
        return bookmarks;
    }

    private void readBookmarks(PdfDocument doc, PDOutlineNode node, List<PdfDocument.Bookmark> into) {
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle() == null ? "" : item.getTitle();
            try {
                PDPage page = item.findDestinationPage(doc.document);
                bookmark.pageIdx = page == null ? -1 : doc.document.getPages().indexOf(page);
            } catch (IOException e) {
                bookmark.pageIdx = -1;
            }
            into.add(bookmark);
            readBookmarks(doc, item, bookmark.getChildren());
        }
    }

    /** The links of the page: bounds (left, top, right, bottom) in page coordinates, target page or URI. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) {
                    continue;
                }
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDRectangle r = link.getRectangle();
                if (r == null) {
                    continue;
                }
                RectF bounds = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
                PDDestination destination = link.getDestination();
                PDAction action = link.getAction();
                String uri = null;
                if (destination == null && action instanceof PDActionGoTo) {
                    destination = ((PDActionGoTo) action).getDestination();
                } else if (action instanceof PDActionURI) {
                    uri = ((PDActionURI) action).getURI();
                }
                Integer page = destinationPage(doc, destination);
                if (page != null || uri != null) {
                    links.add(new PdfDocument.Link(bounds, page, uri));
                }
            }
        } catch (IOException ignored) {
        }
        return links;
    }

    private Integer destinationPage(PdfDocument doc, PDDestination destination) throws IOException {
        if (destination instanceof PDNamedDestination) {
            destination = doc.document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
        }
        if (destination instanceof PDPageDestination) {
            PDPageDestination pageDestination = (PDPageDestination) destination;
            int index = pageDestination.getPage() != null
                    ? doc.document.getPages().indexOf(pageDestination.getPage())
                    : pageDestination.getPageNumber();
            return index >= 0 ? index : null;
        }
        return null;
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        PDDocumentInformation info = doc.document.getDocumentInformation();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = info.getTitle() == null ? "" : info.getTitle();
        meta.author = info.getAuthor() == null ? "" : info.getAuthor();
        meta.subject = info.getSubject() == null ? "" : info.getSubject();
        return meta;
    }

    /** The text of the page with the box of each character (read once per page, then kept with the document). */
    public PdfDocument.TextPage loadTextPage(PdfDocument doc, int pageIndex) {
        PdfDocument.TextPage textPage = doc.textPages.get(pageIndex);
        if (textPage == null) {
            textPage = new PdfDocument.TextPage(pageIndex);
            PDPage page = doc.document.getPage(pageIndex);
            try {
                new CharCollector(textPage, page.getCropBox(), pageIndex).getText(doc.document);
            } catch (IOException ignored) {
                // a page whose text cannot be read has none
            }
            doc.textPages.put(pageIndex, textPage);
        }
        return textPage;
    }

    public int getTextCountChars(PdfDocument.TextPage textPage) {
        return textPage.text.length();
    }

    /** count characters from start (kept inside the page's text). */
    public String getTextGetText(PdfDocument.TextPage textPage, int start, int count) {
        int from = Math.max(0, Math.min(start, textPage.text.length()));
        int to = Math.max(from, Math.min(from + Math.max(count, 0), textPage.text.length()));
        return textPage.text.substring(from, to);
    }

    /** The boxes of count characters from start, those of one line joined into one box. */
    public List<RectF> getTextGetRects(PdfDocument.TextPage textPage, int start, int count) {
        List<RectF> rects = new ArrayList<>();
        RectF current = null;
        int end = Math.min(start + Math.max(count, 0), textPage.boxes.size());
        for (int i = Math.max(0, start); i < end; i++) {
            RectF box = textPage.boxes.get(i);
            if (box == null) {
                if (textPage.text.charAt(i) == '\n') {
                    current = null;
                }
                continue;
            }
            if (current != null && sameLine(current, box) && box.left >= current.left - (current.top - current.bottom)) {
                current.left = Math.min(current.left, box.left);
                current.right = Math.max(current.right, box.right);
                current.top = Math.max(current.top, box.top);
                current.bottom = Math.min(current.bottom, box.bottom);
            } else {
                current = new RectF(box);
                rects.add(current);
            }
        }
        return rects;
    }

    private static boolean sameLine(RectF a, RectF b) {
        float overlap = Math.min(a.top, b.top) - Math.max(a.bottom, b.bottom);
        return overlap > 0.5f * Math.min(a.top - a.bottom, b.top - b.bottom);
    }

    /** The index of the character at (x, y) in page coordinates, or the nearest within the tolerances; -1 if none. */
    public int getTextGetCharIndexAtPos(PdfDocument.TextPage textPage, double x, double y, double xTolerance, double yTolerance) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < textPage.boxes.size(); i++) {
            RectF box = textPage.boxes.get(i);
            if (box == null) {
                continue;
            }
            double dx = x < box.left ? box.left - x : (x > box.right ? x - box.right : 0);
            double dy = y < box.bottom ? box.bottom - y : (y > box.top ? y - box.top : 0);
            if (dx <= xTolerance && dy <= yTolerance) {
                double distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    best = i;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    /** Collects the characters of one page with their boxes, and the spaces and line breaks between them. */
    private static final class CharCollector extends PDFTextStripper {
        private final PdfDocument.TextPage textPage;
        private final PDRectangle cropBox;

        CharCollector(PdfDocument.TextPage textPage, PDRectangle cropBox, int pageIndex) throws IOException {
            this.textPage = textPage;
            this.cropBox = cropBox;
            setSortByPosition(true);
            setStartPage(pageIndex + 1);
            setEndPage(pageIndex + 1);
        }

        @Override
        public String getText(PDDocument doc) throws IOException {
            writeText(doc, new StringWriter());
            return textPage.text.toString();
        }

        @Override
        protected void writeString(String text, List<TextPosition> textPositions) {
            for (TextPosition position : textPositions) {
                float left = cropBox.getLowerLeftX() + position.getXDirAdj();
                float bottom = cropBox.getUpperRightY() - position.getYDirAdj();
                RectF box = new RectF(left, bottom + position.getHeightDir(), left + position.getWidthDirAdj(), bottom);
                String unicode = position.getUnicode();
                if (unicode == null) {
                    continue;
                }
                for (int i = 0; i < unicode.length(); i++) {
                    textPage.append(unicode.charAt(i), new RectF(box));
                }
            }
        }

        @Override
        protected void writeWordSeparator() {
            textPage.append(' ', null);
        }

        @Override
        protected void writeLineSeparator() {
            textPage.append('\n', null);
        }
    }
}
