/*
 * Chooses and builds the reading engine (a BookReader) for a book, starting from a BookInfos, a
 * MIME format or just a file path. Book-level checks on publisher name and DRM can return a
 * ReadiumBookReader at once. Otherwise the format or path is reduced to PDF/EPUB flags and handed
 * to createBookReader. That method may open an EPUB to read its publisher and ISBN before asking
 * ReaderSDK for an engine. createReaderForSdk then turns the chosen ReaderSDK into a concrete
 * reader, or null. Subclasses supply isReady, and several paths require this instance to be an
 * EvtaTraFactory and engineContext to be an EngineProviderHolder.
 */
package com.ixrovel.library.services.readerengines;

import app.drm.info.EpubDrmInfoRetriever;
import app.files.ZipUtils;
import app.reader.engine.ReaderSdkHolder;
import app.eula.MathUtils;
import app.evtatra.EvtaTraFactory;
import app.evtatra.EngineProviderHolder;
import app.evtatra.FileFormatSupplier;
import app.bookinfos.util.BookInfosUtil;
import app.annotation.service.AnnotationRepository;
import app.pdf.search.PdfiumEvtaTra;
import app.reader.readium.ReadiumBookReader;
import app.metadata.model.FormatMetadata;

import android.util.Log;

import com.google.common.base.Charsets;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.engine.adobe.AdobeReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.ixrovel.android.library.BookariApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public abstract class EvtaTraProvider {

    public EngineContext engineContext;

    /**
     * Lower-cases the input before comparing, so callers may pass any case; besides
     * FormatMetadata.EPUB_MIME it also accepts the bare "application/epub". A null argument throws
     * NullPointerException.
     */
    public static boolean isEpubMime(String mime) {
        mime = mime.toLowerCase();
        return FormatMetadata.EPUB_MIME.equals(mime) || "application/epub".equals(mime);
    }

    /**
     * Detects the format from the extension alone, ignoring case: "Book.PDF" gives pdf=true and
     * epub=false, while "book.epub.zip" gives both false and so gets no EPUB-specific handling.
     */
    public BookReader createReaderForPath(String path) {
        boolean pdf;
        boolean epub;
        String str = path.toLowerCase();

        pdf = str.endsWith(".pdf");
        epub = str.endsWith(".epub");
        return createBookReader(path, pdf, epub);
    }

    /**
     * Same as createReaderForPath, but the flags come from a MIME string; the path is only passed
     * through to createBookReader.
     */
    public BookReader createReaderForFormat(String format, String path) {
        boolean pdf;
        boolean epub;
        String str = format.toLowerCase();

        pdf = FormatMetadata.PDF_MIME.equals(str);
        epub = isEpubMime(str);
        return createBookReader(path, pdf, epub);
    }

    /**
     * Builds a full reader just to learn which engine it uses; a null reader (no engine matched)
     * is reported as ReaderSDK.UNKNOWN. The cast throws ClassCastException unless the subclass is
     * an EvtaTraFactory.
     */
    public ReaderSDK resolveSdk(final BookInfos infos) {
        EvtaTraFactory provider = (EvtaTraFactory) this;
        AnnotationRepository highlighter = BookariApplication.instance.getHighlighter();
        final BookReader reader = createReaderForInfos(infos, provider.new BookEngineResolver(highlighter));
        if (reader != null) {
            return reader.getReaderSDK();
        } else {
            return ReaderSDK.UNKNOWN;
        }
    }

    public BookReader createReader(BookInfos infos) {
        EvtaTraFactory provider = (EvtaTraFactory) this;
        AnnotationRepository highlighter = BookariApplication.instance.getHighlighter();
        return createReaderForInfos(infos, provider.new BookEngineResolver(highlighter));
    }

    /**
     * Decision order matters: the publisher rule and the DRM rule return before the resolver is
     * consulted and before any file inspection, so such books get Readium whatever their format
     * string says.
     */
    public final BookReader createReaderForInfos(BookInfos infos, EngineResolver resolver) {
        String filePath = infos.getFilePath();
        String mime = infos.getFormatValue();
        // When no format is stored, it is guessed from the file name and written back into infos,
        // so later calls skip this step; if the guess is also null, the path-based route below is
        // taken.
        if (mime == null) {
            FormatMetadata imt = FormatMetadata.forFileName(filePath);
            mime = imt.name;
            if (mime != null) {
                infos.setMetadataValue(TypeMetadata.FORMAT, mime);
            }
        }
        FileFormat fileFormat = infos.getFileFormat();

        if ("Assimil".equalsIgnoreCase(infos.getPublisherName()) && fileFormat == FileFormat.EPUB3) {
            Objects.requireNonNull(BookInfosUtil.instance);
            return new ReadiumBookReader();
        }

        // URMS- or LCP-protected EPUB2/EPUB3 books go to Readium; other DRM kinds and non-EPUB
        // formats continue to the generic route.
        if ((infos.getDrm() == DRM.URMS || infos.getDrm() == DRM.LCP) && (fileFormat == FileFormat.EPUB2 || fileFormat == FileFormat.EPUB3)) {
            Objects.requireNonNull(BookInfosUtil.instance);
            return new ReadiumBookReader();
        }

        ReaderSdkHolder holder = resolver.resolveEngine(infos);
        if (holder.readerSdk != ReaderSDK.UNKNOWN) {
            Objects.requireNonNull(BookInfosUtil.instance);
        }

        if (mime != null) {
            return createReaderForFormat(mime, infos.getFilePath());
        } else {
            return createReaderForPath(infos.getFilePath());
        }
    }

    /**
     * Throws NullPointerException when BookInfosUtil.instance has not been set; the same check is
     * repeated before engine decisions throughout these classes.
     */
    public static void ensureInitialized() {
        Objects.requireNonNull(BookInfosUtil.instance);
    }

    /**
     * The engineContext field must already hold an EngineProviderHolder, or the cast or its field
     * access fails. Only existing EPUB files are opened; everything else goes straight to
     * ReaderSDK.getReaderSDK.
     */
    public final BookReader createBookReader(String filePath, boolean isPdf, boolean isEpub) {
        final FileFormatSupplier fileFormatSupplier = new FileFormatSupplier(((EngineProviderHolder) engineContext).provider, filePath);
        File file = new File(filePath);
        Timber.d("createBookReader, filePath: " + filePath);
        Timber.d("createBookReader, epub: " + isEpub + ", pdf: " + isPdf);
        ReaderSDK readerSDK;
        if (isEpub) {
            Objects.requireNonNull(BookInfosUtil.instance);
            if (file.exists()) {
                String publisher = null;
                String isbn = null;
                EpubDrmInfoRetriever drmRetriever = new EpubDrmInfoRetriever(EvtaTraProvider.this);
                drmRetriever.parseContainer(file);
                publisher = drmRetriever.getPublisher();
                // The package document is read only when parseContainer found the book file and a
                // root file path; otherwise isbn stays null and the publisher shortcut below
                // cannot fire.
                if (drmRetriever.bookFile.exists() && drmRetriever.rootFilePath != null) {
                    File epubFile = drmRetriever.bookFile;
                    String opfPath = drmRetriever.rootFilePath;
                    ZipUtils.ZipFileInputStream stream = null;
                    ZipFile zip;
                    try {
                        zip = new ZipFile(epubFile);
                    } catch (IOException e) {
                        Timber.e(e);
                        zip = null;
                    }
                    if (zip != null) {
                        try {
                            ZipEntry entry = zip.getEntry(opfPath);
                            // A missing package entry or a read failure closes the zip here and
                            // leaves stream null, so the ISBN scan is skipped.
                            if (entry == null) {
                                try {
                                    zip.close();
                                } catch (IOException e) {
                                    Timber.e(e);
                                }
                            } else {
                                InputStream inputStream = zip.getInputStream(entry);
                                stream = new ZipUtils.ZipFileInputStream(zip, inputStream);
                            }
                        } catch (IOException e) {
                            Timber.e(e);
                            try {
                                zip.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    if (stream != null) {
                        // Takes the first identifier of the package document whose scheme is ISBN
                        try {
                            Matcher matcher = MathUtils.DialogHelper.getTagMatcher("identifier", IOUtils.toString(stream, Charsets.UTF_8));
                            while (matcher.find()) {
                                // Group 2 of the tag matcher is read as the attribute text and
                                // group 3 as the element value.
                                String attributes = matcher.group(2);
                                String value = matcher.group(3);
                                // The match is case-sensitive and allows a prefix: attributes
                                // containing opf:scheme="ISBN" or scheme="ISBN" qualify, but
                                // scheme="isbn" does not.
                                if (Pattern.compile("(.*:)?scheme=\"ISBN\"").matcher(attributes).find()) {
                                    isbn = value;
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            Log.e("EpubUtils", "" + e.getMessage());
                        } finally {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                Timber.d("createBookReader, publisher: " + publisher);
                Timber.d("createBookReader, isbn: " + isbn);
                // The publisher is compared ignoring case, and both conditions are needed: a
                // matching publisher without an ISBN-scheme identifier falls back to the generic
                // choice below.
                if (StringUtils.equalsIgnoreCase("Assimil", publisher) && StringUtils.isNotEmpty(isbn)) {
                    return createReaderForSdk(ReaderSDK.READIUM);
                }
            }
        }

        isReady();
        // With these arguments the result is READIUM for EPUB and UNKNOWN otherwise, which
        // createReaderForSdk turns into null.
        readerSDK = ReaderSDK.getReaderSDK(fileFormatSupplier, isPdf, isEpub, false);
        return createReaderForSdk(readerSDK);
    }

    /**
     * Gives a fresh reader instance for each known engine; UNKNOWN returns null, which callers
     * such as resolveSdk must handle.
     */
    public BookReader createReaderForSdk(ReaderSDK readerSDK) {
        BookReader bookReader;
        switch (readerSDK) {
            case READIUM:
                bookReader = new ReadiumBookReader();
                break;
            case RMSDK:
                bookReader = new AdobeReader();
                break;
            case PDFIUM:
                bookReader = new PdfiumEvtaTra(BookariApplication.instance);
                break;
            default:
                bookReader = null;
                break;
        }
        return bookReader;
    }

    public abstract boolean isReady();

    public interface EngineResolver {
        ReaderSdkHolder resolveEngine(BookInfos bookInfos);
    }

    public interface EngineContext {
    }

    public enum Font {
        CHINESE("chinese", "AdobeHeitiStd-Regular.otf", "AdobeMingStd-Light.otf"),
        JAPANESE("japanese", "RyoGothicPlusN-Medium.otf"),
        KOREAN("korean", "AdobeMyungjoStd-Medium.otf");

        /**
         * Mutable and shared by everyone using the constant; it starts false and nothing in this
         * class sets it.
         */
        public boolean isPresent = false;
        public final String packageName;
        private final String[] fontNames;

        Font(String shortPackageName, String... fontNames) {
            // For example, CHINESE gets "com.ixrovel.reader.android.fonts.chinese".
            this.packageName = "com.ixrovel.reader.android.fonts." + shortPackageName;
            this.fontNames = fontNames;
        }

        /**
         * Exact, case-sensitive match on file name; the first constant listing the name wins, and
         * an unlisted name such as "Foo.otf", or null, returns null.
         */
        public static Font from(String fontName) {
            for (Font f : values()) {
                for (String currentFontName : f.fontNames) {
                    if (currentFontName.equals(fontName)) {
                        return f;
                    }
                }
            }
            return null;
        }
    }
}
