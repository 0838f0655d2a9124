/*
 * Converts the reader's current PDF view into a reflowable EPUB3 file and then points the book's
 * Readium annotation at the page being read. The output name combines the book id with the hash of
 * the page tile's crop rectangle, scaled to page size, so an existing file is reused and only a
 * missing one is built. Building deletes earlier EPUBs found by EpubFileFilter and unzips an asset
 * template into a "temp" folder. It writes one bookN.xhtml per extracted section, fills the
 * placeholders in package.opf and toc.xhtml, zips the folder into the output file and restores the
 * reader location. Whether the EPUB was built or reused, a JSON start position is stored on the
 * annotation and setReflow(reopen) is posted to readerHost.
 */
package app.reader.controller;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.device.ids.EpubFileFilter;
import app.eula.MathUtils;
import app.files.FileComparator;
import app.files.ZipUtils;
import app.model2.PageTile;
import app.model2.TocEntry;
import app.pdf.search.LinkBoundary;
import app.pdf.search.PdfLocation;
import app.pdf.search.PdfiumEvtaTra;
import app.text.model.ChapterList;
import app.text.model.ChunkList;
import app.text.model.PageSection;
import app.text.model.PageStartRef;
import app.text.model.TextChunk;
import app.text.model.TextItem;
import app.text.model.TocEntries;
import app.toc.html.TocHtmlWriter;

import android.content.Context;
import android.graphics.RectF;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.TextSectionType;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

import timber.log.Timber;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Regex;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Built with a presenter and a flag; all work happens in run, and any Throwable escapes unwrapped
 * through rethrow.
 */
public final class EpubExportTask implements Runnable {
    /**
     * Source of the activity, page layout, book reader, book metadata, services and the reader
     * host that the export reads from.
     */
    public final AbstractBookPresenter presenter;
    /**
     * Not used during the export itself; it is passed to setReflow once the annotation has been
     * saved.
     */
    public final boolean reopen;

    @Override
    public final void run() {
        // Catches every Throwable so that checked IOExceptions from file and zip work can leave
        // run, which cannot declare them, through rethrow.
        try {
            AbstractBookPresenter presenter2 = this.presenter;
            boolean reopen2 = this.reopen;
            Timber.d("convertPdfToEpub3");
            Context context = (MnoLifecycleActivity) presenter2.getActivity();
            PageTile tile = presenter2.pageLayout.getPageTile(presenter2.getInnerPageIndex());
            BookInfos book = presenter2.bookInfos;
            // Scales the tile edges to fractions of the page, e.g. left 50 on a page 500 wide
            // gives 0.1. The same crop on any page size therefore gives the same RectF hash and
            // the same file name.
            float left = tile.left / tile.pageWidth;
            float top = tile.top / tile.pageHeight;
            float right = tile.right / tile.pageWidth;
            File generatedBook = new File(context.getFilesDir(), book.id + "-" + new RectF(left, top, right, tile.bottom / tile.pageHeight).hashCode() + "." + Mimetypes.EPUB.extension);
            // When this crop has already been exported, generation is skipped entirely and only
            // the start-position update below runs.
            if (!generatedBook.exists()) {
                // Captured before chapter extraction and restored with restoreLocation once the
                // EPUB is written.
                String currentLocation = presenter2.getCurrentLocation();
                // Remove EPUBs previously generated for this book
                File[] oldBooks = context.getFilesDir().listFiles(new EpubFileFilter(presenter2.bookInfos));
                // listFiles returns null for an unreadable directory; isNotEmpty treats null and
                // an empty array alike, so deletion is skipped in both cases.
                if (ArrayUtils.isNotEmpty(oldBooks)) {
                    for (File file : oldBooks) {
                        FileUtils.deleteQuietly(file);
                    }
                }
                BookInfos book2 = presenter2.bookInfos;
                List<TocEntry> navigationTable = presenter2.bookReader.getNavigationEntries(BookReader.NavigationTableType.TOC);
                TocEntries tableOfContent = new TocEntries(navigationTable);
                // Text is extracted for the current tile. The section start pages are kept so that
                // link targets can later be mapped to the bookN.xhtml file that holds them.
                ChapterList data = presenter2.bookReader.extractChapters(tile);
                List<Integer> sectionPageNumbers = data.getSectionPageNumbers();
                TocHtmlWriter tocHtmlWriter = new TocHtmlWriter();
                Timber.Tree logger = Timber.asTree();
                logger.d("book: " + book2);
                logger.d("tableOfContent: " + tableOfContent);
                logger.d("data: " + data);
                InputStream inputStream = context.getAssets().open("epub-template.zip");
                File destination = new File(context.getFilesDir(), "temp");
                // Unzip the EPUB template into the temp folder
                BufferedOutputStream outputStream = null;
                ZipInputStream zin = null;
                // A failure while unpacking is logged and swallowed; later steps still read the
                // template files from "temp" and fail there if those files are absent.
                try {
                    String destPath = destination.getPath();
                    new File(destPath).mkdir();
                    zin = new ZipInputStream(new BufferedInputStream(inputStream));
                    while (true) {
                        // getNextEntry returns null after the last entry, which ends the loop.
                        ZipEntry ze = zin.getNextEntry();
                        if (ze == null) {
                            break;
                        }
                        String filename = ze.getName();
                        if (ze.isDirectory()) {
                            new File(destPath + File.separator + filename).mkdir();
                        } else {
                            // Entry names are joined onto the temp path as they stand, and any
                            // parent folders an entry needs are created first.
                            File file2 = new File(destPath + File.separator + filename);
                            File parentFile = file2.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            // Reassigned for every file entry; the finally block closes only the
                            // last stream, because each earlier one is closed right after its
                            // copy.
                            outputStream = new BufferedOutputStream(new FileOutputStream(file2));
                            // Copies from the ZipInputStream until the end of the current entry
                            // only, not the whole archive.
                            IOUtils.copy(zin, outputStream);
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    zin.close();
                } catch (Exception e) {
                    Timber.w(e);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (zin != null) {
                        try {
                            zin.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Shared template; it is copied to a fresh bookN.xhtml for each section and never
                // filled in place.
                File bookTemplate = new File(destination, "OEBPS" + File.separator + "book.xhtml");
                // One-based output file counter, one per section, independent of PDF page numbers.
                int pageNumber = 1;
                for (PageSection section : data.getSections()) {
                    StringBuilder sbChunks = new StringBuilder();
                    if (!section.getChunks().isEmpty()) {
                        Iterator<ChunkList> chunkListIterator = section.getChunks().iterator();
                        while (chunkListIterator.hasNext()) {
                            // The open section tag state is reset for each ChunkList, and any
                            // section still open is closed after its items.
                            TextSectionType textSectionType = null;
                            String sectionId = null;
                            for (TextItem item : chunkListIterator.next().getChunks()) {
                                if (item instanceof PageStartRef) {
                                    PageStartRef pageStartRef = (PageStartRef) item;
                                    // Emits an anchor with id "page-N" so links and the saved
                                    // elementId can target the point where a PDF page begins.
                                    sbChunks.append(MathUtils.DialogHelper.replace("<a id=\"{{PAGE}}\"/>", "{{PAGE}}", "page-" + pageStartRef.getPageNumber(), false, 4));
                                    sbChunks.append('\n');
                                } else if (item instanceof TextChunk) {
                                    // When the section id changes, e.g. chunks with ids "a", "a",
                                    // "b", the end tag of "a"'s type is written before "b" opens.
                                    // Nothing is closed before the first chunk.
                                    if (sectionId != null && textSectionType != null && !Objects.equals(sectionId, ((TextChunk) item).getSectionId())) {
                                        sbChunks.append(textSectionType.getEndTag());
                                        sbChunks.append('\n');
                                    }
                                    TextChunk chunk2 = (TextChunk) item;
                                    // Opens a tag for the chunk's section type whenever its id
                                    // differs from the previous one. A first chunk whose id is
                                    // null opens none, because Objects.equals(null, null) is true.
                                    if (!Objects.equals(sectionId, chunk2.getSectionId())) {
                                        sbChunks.append(chunk2.getTextSectionType().getStartTag());
                                        sbChunks.append('\n');
                                    }
                                    textSectionType = chunk2.getTextSectionType();
                                    sectionId = chunk2.getSectionId();
                                    // PAGE and the two indices are filled first and TEXT last, so
                                    // chunk text that happens to contain a placeholder such as
                                    // "{{PAGE}}" is not substituted again.
                                    String spanTag = MathUtils.DialogHelper.replace(MathUtils.DialogHelper.replace(MathUtils.DialogHelper.replace("<span data-page=\"{{PAGE}}\" data-start-index=\"{{START_INDEX}}\" data-end-index=\"{{END_INDEX}}\">{{TEXT}}</span>", "{{PAGE}}", String.valueOf(chunk2.getPageNumber()), false, 4), "{{START_INDEX}}", String.valueOf(chunk2.getStartIndex()), false, 4), "{{END_INDEX}}", String.valueOf(chunk2.getEndIndex()), false, 4);
                                    String text = chunk2.getText();
                                    String formattedText;
                                    if (!chunk2.getLinkBoundaries().isEmpty()) {
                                        StringBuilder sb2 = new StringBuilder();
                                        // Cursor into the chunk text marking how much has already
                                        // been written to sb2.
                                        int startIndex = 0;
                                        for (LinkBoundary linkBoundary : chunk2.getLinkBoundaries()) {
                                            if (linkBoundary.isValid()) {
                                                // Link offsets are absolute, so they are made
                                                // relative to the chunk. E.g. chunk start 100 and
                                                // link 110..114 give relative start 10, plain text
                                                // [0,10), a link over [10,15), and a cursor of 15.
                                                int linkBoundaryStart = linkBoundary.getStart() - chunk2.getStartIndex();
                                                // A boundary that starts before the cursor, such as
                                                // one overlapping the previous link, is skipped
                                                // without output.
                                                if (linkBoundaryStart >= startIndex) {
                                                    // A link starting past the end of the text is not
                                                    // wrapped; the rest of the text is written plain and
                                                    // the cursor moves to the end.
                                                    if (linkBoundaryStart <= text.length() - 1) {
                                                        String substring = text.substring(startIndex, linkBoundaryStart);
                                                        // The U+FFFE character is stripped before HTML
                                                        // escaping; this is done the same way for every text
                                                        // piece written.
                                                        sb2.append(StringEscapeUtils.escapeHtml4(new Regex("\\uFFFE").replace(substring, "")));
                                                        // The end offset is inclusive, hence the +1, and it
                                                        // is clamped to the text length so the following
                                                        // substring stays in range.
                                                        startIndex = Math.min(text.length(), linkBoundary.getEnd() - chunk2.getStartIndex() + 1);
                                                        String target = linkBoundary.getLinkInfo().target;
                                                        PdfLocation pdfNavigation = PdfLocation.factory.parse(target);
                                                        // Last section starting at or before the link's target page
                                                        Integer sectionPage = null;
                                                        // Scans the section start pages from the back for
                                                        // the last one not after the target's one-based
                                                        // page. E.g. sections [1, 5, 12] and a zero-based
                                                        // target page 6 (page 7) pick 5, giving
                                                        // book2.xhtml#page-7.
                                                        ListIterator<Integer> listIterator = sectionPageNumbers.listIterator(sectionPageNumbers.size());
                                                        while (listIterator.hasPrevious()) {
                                                            Integer candidate = listIterator.previous();
                                                            if (candidate.intValue() <= pdfNavigation.getPage() + 1) {
                                                                sectionPage = candidate;
                                                                break;
                                                            }
                                                        }
                                                        int bookPageNum = sectionPageNumbers.indexOf(sectionPage != null ? sectionPage.intValue() : 1) + 1;
                                                        // A target that PdfLocation parses as valid becomes
                                                        // an internal link to the page anchor; otherwise the
                                                        // raw target is HTML-escaped and used as the href.
                                                        sb2.append("<a href=\"" + (pdfNavigation.isValid() ? "book" + bookPageNum + ".xhtml#page-" + (pdfNavigation.getPage() + 1) : StringEscapeUtils.escapeHtml4(target)) + "\">");
                                                        String substring2 = text.substring(linkBoundaryStart, startIndex);
                                                        sb2.append(StringEscapeUtils.escapeHtml4(new Regex("\\uFFFE").replace(substring2, "")));
                                                        sb2.append("</a>");
                                                    } else {
                                                        String substring3 = text.substring(startIndex);
                                                        sb2.append(StringEscapeUtils.escapeHtml4(new Regex("\\uFFFE").replace(substring3, "")));
                                                        startIndex = text.length();
                                                    }
                                                }
                                            } else {
                                                Timber.d("ignore linkBoundary: " + linkBoundary);
                                            }
                                        }
                                        // Writes any text after the last link, or the whole text
                                        // if every boundary was invalid or skipped.
                                        if (startIndex <= text.length() - 1) {
                                            String substring4 = text.substring(startIndex);
                                            sb2.append(StringEscapeUtils.escapeHtml4(new Regex("\\uFFFE").replace(substring4, "")));
                                        }
                                        formattedText = sb2.toString();
                                    } else {
                                        // Chunks without links take this branch, using the same
                                        // U+FFFE removal and escaping as the link path.
                                        formattedText = StringEscapeUtils.escapeHtml4(new Regex("\\uFFFE").replace(text, ""));
                                    }
                                    String tag = MathUtils.DialogHelper.replace(spanTag, "{{TEXT}}", formattedText, false, 4);
                                    sbChunks.append(tag);
                                    sbChunks.append('\n');
                                }
                            }
                            // Closes the section still open at the end of this ChunkList, so tags
                            // never span two lists.
                            if (textSectionType != null) {
                                sbChunks.append(textSectionType.getEndTag());
                                sbChunks.append('\n');
                            }
                        }
                    }
                    // The name uses pageNumber, so file N holds the N-th section; the link hrefs
                    // and the idref saved below rely on this numbering.
                    File parsedBookFile = new File(destination, "OEBPS" + File.separator + "book" + pageNumber + ".xhtml");
                    FileUtils.copyFile(bookTemplate, parsedBookFile, true);
                    String templateBookContent = FilesKt.readText(parsedBookFile, java.nio.charset.StandardCharsets.UTF_8);
                    // The title is escaped for XML before it is placed into the template, while
                    // the chunk markup is inserted as built.
                    String titleTag = MathUtils.DialogHelper.replace(templateBookContent, "{{TITLE}}", StringEscapeUtils.escapeXml10(book2.getDisplayTitle()), false, 4);
                    FilesKt.writeText(parsedBookFile, MathUtils.DialogHelper.replace(titleTag, "{{TEXT}}", sbChunks.toString(), false, 4), java.nio.charset.StandardCharsets.UTF_8);
                    pageNumber++;
                }
                File packageOpfFile = new File(destination, "OEBPS" + File.separator + "package.opf");
                StringBuilder stringBuilder1 = new StringBuilder();
                StringBuilder stringBuilder2 = new StringBuilder();
                // The manifest item and spine itemref lists are built for book1..bookN. With zero
                // sections both lists stay empty and the placeholders become empty strings.
                int count = data.getSections().size();
                if (1 <= count) {
                    int index = 1;
                    while (true) {
                        stringBuilder1.append(MathUtils.DialogHelper.replace("<item id=\"book{{ID}}\" href=\"book{{ID}}.xhtml\" media-type=\"application/xhtml+xml\"/>", "{{ID}}", String.valueOf(index), false, 4));
                        stringBuilder1.append('\n');
                        stringBuilder2.append(MathUtils.DialogHelper.replace("<itemref idref=\"book{{ID}}\" linear=\"yes\"/>", "{{ID}}", String.valueOf(index), false, 4));
                        stringBuilder2.append('\n');
                        // The loop is inclusive of count: e.g. count 3 emits entries for book1,
                        // book2 and book3, then stops.
                        if (index == count) {
                            break;
                        }
                        index++;
                    }
                }
                String opf = FilesKt.readText(packageOpfFile, java.nio.charset.StandardCharsets.UTF_8);
                String titleTag2 = MathUtils.DialogHelper.replace(opf, "{{TITLE}}", StringEscapeUtils.escapeXml10(book2.getDisplayTitle()), false, 4);
                String langTag = MathUtils.DialogHelper.replace(titleTag2, "{{LANGUAGE}}", book2.getLanguageCode(), false, 4);
                // All publisher metadata values are joined into one string and escaped for XML
                // before being substituted.
                String pubTag = MathUtils.DialogHelper.replace(langTag, "{{PUBLISHER}}", StringEscapeUtils.escapeXml10(book2.joinMetadataValues(com.hw.cookie.document.metadata.TypeMetadata.PUBLISHER)), false, 4);
                String itemsTag = MathUtils.DialogHelper.replace(pubTag, "{{ITEMS}}", stringBuilder1.toString(), false, 4);
                FilesKt.writeText(packageOpfFile, MathUtils.DialogHelper.replace(itemsTag, "{{ITEMREFS}}", stringBuilder2.toString(), false, 4), java.nio.charset.StandardCharsets.UTF_8);
                StringBuilder tocSb = new StringBuilder();
                List<TocEntry> entries = tableOfContent.getTocEntries();
                // With no TOC entries, no <ol> is written and the tree placeholder is replaced
                // with an empty string.
                if (!entries.isEmpty()) {
                    tocSb.append("<ol>");
                    tocSb.append('\n');
                    int index2 = 1;
                    for (TocEntry tocEntry : entries) {
                        // Each top-level entry is given its one-based position in the list.
                        tocHtmlWriter.appendTocEntry(tocEntry, index2, tocSb);
                        index2++;
                    }
                    tocSb.append("</ol>");
                    tocSb.append('\n');
                }
                File tocFile = new File(destination, "OEBPS" + File.separator + "toc.xhtml");
                String toc = FilesKt.readText(tocFile, java.nio.charset.StandardCharsets.UTF_8);
                String tocTitleTag = MathUtils.DialogHelper.replace(toc, "{{TITLE}}", StringEscapeUtils.escapeXml10(book2.getDisplayTitle()), false, 4);
                FilesKt.writeText(tocFile, MathUtils.DialogHelper.replace(tocTitleTag, "{{TABLE_OF_CONTENT_TREE}}", tocSb.toString(), false, 4), java.nio.charset.StandardCharsets.UTF_8);
                // Zip the filled-in template into the generated EPUB
                List<File> files;
                // The top-level children of the temp folder are zipped one by one, each folder
                // through addFolderToZip and each file through addToZip, with an empty base path.
                if (destination.isDirectory()) {
                    File[] children = destination.listFiles();
                    if (children != null) {
                        files = new ArrayList<>(java.util.Arrays.asList(children));
                    } else {
                        files = Collections.emptyList();
                    }
                } else {
                    files = MathUtils.DialogHelper.listOf(destination);
                }
                ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(generatedBook));
                // Children are sorted with FileComparator first, so the zip entry order follows
                // that comparator and not the order listFiles returned.
                for (Iterator iterator = CollectionsKt.sortedWith(files, FileComparator.INSTANCE).iterator(); iterator.hasNext();) {
                    File f = (File) iterator.next();
                    if (f.isDirectory()) {
                        String absolutePath = f.getAbsolutePath();
                        ZipUtils.addFolderToZip("", absolutePath, zos);
                    } else if (f.isFile()) {
                        String absolutePath2 = f.getAbsolutePath();
                        ZipUtils.addToZip("", absolutePath2, zos);
                    }
                }
                // The stream is flushed and closed before the location is restored; generatedBook
                // exists from the moment the stream opens, so a later run treats it as already
                // built.
                zos.flush();
                zos.close();
                // Returns the reader to the location saved before extraction.
                presenter2.bookReader.restoreLocation(currentLocation);
            }

            // Store the current page as the start position for the Readium reader
            AnnotationRepository annotationService = presenter2.services.getAnnotationService();
            BookInfos book3 = presenter2.bookInfos;
            AnnotationServiceImpl annotationServiceImpl = (AnnotationServiceImpl) annotationService;
            // The start position is stored on the book's Readium annotation, which is created if
            // it does not exist yet.
            Annotation defaultAnnotation = annotationServiceImpl.getOrCreateBookAnnotation(book3, ReaderSDK.READIUM);
            PdfiumEvtaTra engine = (PdfiumEvtaTra) presenter2.getBookReader3();
            JSONObject json = new JSONObject();
            // The engine's page number is zero-based; the +1 matches the one-based "page-N"
            // anchors written into the EPUB.
            int currentPage = (int) engine.getPageNumber() + 1;
            List<Integer> documentSectionPages = engine.getCurrentSectionPageNumbers();
            Integer sectionStart = null;
            // The same backward search as for links: it finds the last section start at or before
            // the current page, e.g. sections [1, 5, 12] and page 7 give 5.
            ListIterator<Integer> pageIterator = documentSectionPages.listIterator(documentSectionPages.size());
            while (pageIterator.hasPrevious()) {
                Integer candidate = pageIterator.previous();
                if (candidate.intValue() <= currentPage) {
                    sectionStart = candidate;
                    break;
                }
            }
            // idref names the bookN.xhtml spine item for that section, using the list position
            // plus one to match the file numbering.
            json.put("idref", "book" + (documentSectionPages.indexOf(Integer.valueOf(sectionStart != null ? sectionStart.intValue() : 1)) + 1));
            json.put("elementId", "page-" + currentPage);
            json.put("format", "epub");
            // The position is pinned by elementId, the page anchor, so the percent is left at
            // zero.
            json.put("percent", 0.0);
            json.put("version", 1);
            defaultAnnotation.setStartPosition(json.toString());
            ((GenericDocumentService) annotationServiceImpl).merge((Document2) defaultAnnotation);
            // The reflow switch is posted to readerHost, not called directly from run.
            presenter2.readerHost.post(() -> presenter2.setReflow(reopen2));
        } catch (Throwable thrown) {
            // rethrow never returns, so this throw statement is never reached; it exists only so
            // the compiler accepts this catch block as one that always exits.
            throw rethrow(thrown);
        }
    }

    public EpubExportTask(AbstractBookPresenter presenter, boolean reopen) {
        this.presenter = presenter;
        this.reopen = reopen;
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so the original
     * Throwable, checked or not, is thrown unchanged without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
