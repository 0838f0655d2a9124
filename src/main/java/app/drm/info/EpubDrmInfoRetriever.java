/*
 * Inspects an EPUB zip to build a BookFileDrmInfo holding the DRM type and id, the package
 * document's unique identifier, a lazy JSON summary and a BookariCapture read from
 * META-INF/bookari.json. resolve calls parseContainer first because it sets bookFile and
 * rootFilePath. These instance fields are read by findAdeptDrm, getPublisher and the identifier
 * scan, and they are overwritten on each resolve. DRM is detected from zip entries: rights.xml
 * leads to findMarlinDrm and then findAdeptDrm, otherwise license.lcpl gives DRM.LCP and its
 * absence gives DRM.NONE.
 */
package app.drm.info;

import app.eula.MathUtils;
import app.files.ZipUtils;
import app.files.ZipUtils.ZipFileInputStream;
import app.model.ValueHolder;
import app.metadata.model.FormatMetadata;

import android.util.Log;
import android.util.Pair;

import com.google.common.base.Charsets;
import com.hw.cookie.drm.DRM;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;
import com.ixrovel.utils.reader.MissingAdeptIdException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import util.text.TextUtils2;

public class EpubDrmInfoRetriever extends BaseBookInfoReader implements DrmInfoRetriever.DrmInfoResolver {
    public File bookFile;
    /**
     * Zip entry path of the first OPF package document listed in container.xml, or null if none
     * was found.
     */
    public String rootFilePath;

    public EpubDrmInfoRetriever(final EvtaTraProvider readerEngines) {
        super(readerEngines);
    }

    @Override
    public DrmInfoSource resolve(final File file) {
        parseContainer(file);
        BookFileDrmInfo bookFileInfo = new BookFileDrmInfo();
        FileDrmInfo drmInfo;
        // A missing file skips all zip probing and yields DRM.UNKNOWN.
        if (bookFile.exists()) {
            try {
                // Both entries are probed up front, but license.lcpl only matters when rights.xml
                // is absent.
                final boolean hasRights = ZipUtils.hasEntries(bookFile, "META-INF/rights.xml");
                final boolean isLcp = ZipUtils.hasEntries(bookFile, "META-INF/license.lcpl");
                if (hasRights) {
                    drmInfo = findMarlinDrm(bookFile);
                    if (drmInfo.drm == DRM.UNKNOWN) {
                        // No Marlin element was found, so encryption.xml is checked instead;
                        // findAdeptDrm reads the bookFile field, which parseContainer set to this
                        // same file.
                        drmInfo = findAdeptDrm();
                    }
                } else {
                    drmInfo = new FileDrmInfo(isLcp ? DRM.LCP : DRM.NONE, null, null);
                }
            } catch (Exception e) {
                Log.e("EpubDRMInfoRetriever", "Check if META-INF/encryption.xml is present in Zip file failed: " + e.getMessage(), e);
                drmInfo = new FileDrmInfo(DRM.UNKNOWN, null, null);
            }
        } else {
            drmInfo = new FileDrmInfo(DRM.UNKNOWN, null, null);
            Log.e("EpubDRMInfoRetriever", "file[" + bookFile.getAbsolutePath() + "] does not exists");
        }

        bookFileInfo.drm = drmInfo.drm;

        final String drmLog = "getBookFileInfo: drm:" + drmInfo;
        // The exception part is only non-null when findAdeptDrm found encryption.xml without a
        // resource value.
        bookFileInfo.drmIdAndError = new Pair<String, RuntimeException>(drmInfo.drmId, drmInfo.exception);

        String uniqueId = null;
        if (bookFile.exists() && rootFilePath != null) {
            final ZipFileInputStream inputStream = ZipUtils.getZipInputStream(bookFile, rootFilePath);
            if (inputStream != null) {
                try {
                    final String content = IOUtils.toString(inputStream, Charsets.UTF_8);
                    // Captures the package's unique-identifier attribute value; for
                    // unique-identifier="bookid" the group is bookid.
                    final Pattern uniqueIdPattern = Pattern.compile("unique-identifier\\s*?=\\s*?\"(.*?)\"");
                    final Matcher uniqueIdMatcher = uniqueIdPattern.matcher(content);
                    if (uniqueIdMatcher.find()) {
                        final String uniqueIdContent = uniqueIdMatcher.group(1);
                        // matches identifier elements with or without a namespace prefix
                        final Pattern p = Pattern.compile("<(\\p{Alpha}*?:?)identifier.*?>(.*)?</(\\p{Alpha}*?:?)identifier>");
                        final Matcher m = p.matcher(content);
                        while (m.find()) {
                            final String identifierTag = TextUtils2.trim(m.group());
                            final Pattern p2 = Pattern.compile("id\\s*?=\\s*?\"(.*?)\"");
                            final Matcher m2 = p2.matcher(identifierTag);
                            final String identifier = TextUtils2.trim(m.group(2));
                            // Only the first id attribute inside the matched text is compared. For
                            // <dc:identifier id="bookid">urn:x</dc:identifier> and uniqueIdContent
                            // bookid, uniqueId becomes urn:x and the scan stops at this first
                            // match.
                            if (m2.find() && TextUtils2.areEqual(uniqueIdContent, m2.group(1))) {
                                uniqueId = identifier;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A read or regex failure leaves uniqueId null, and the stream is still closed
                    // in finally.
                    Log.e("EpubDRMInfoRetriever", "" + e.getMessage());
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        }

        bookFileInfo.uniqueId = uniqueId;

        // The summary is computed only when get() is called, so opening a reader engine is
        // deferred until the metadata is needed.
        bookFileInfo.summary = new ValueHolder<String>() {
            @Override
            public String get() {
                return readSummary(file, FormatMetadata.EPUB_MIME);
            }
        };

        String bookariCapture = null;
        // No existence check is made here; when getZipInputStream returns null, the empty capture
        // is used.
        final ZipFileInputStream bookariJsonStream = ZipUtils.getZipInputStream(bookFile, "META-INF/bookari.json");
        if (bookariJsonStream != null) {
            try {
                bookariCapture = IOUtils.toString(bookariJsonStream, Charsets.UTF_8);
            } catch (IOException e) {
                Log.e("EpubDRMInfoRetriever", "" + e.getMessage(), e);
            } finally {
                IOUtils.closeQuietly(bookariJsonStream);
            }
        }
        // A read failure leaves the text null and also falls back to EMPTY, while malformed JSON
        // still yields a holder via fromJson.
        if (bookariCapture != null) {
            bookFileInfo.capture = BookariCapture.fromJson(bookariCapture);
        } else {
            bookFileInfo.capture = BookariCapture.EMPTY;
        }
        return bookFileInfo;
    }

    /**
     * Returns DRM.URMS once any element whose local name is Marlin appears in rights.xml. drmId is
     * taken from the first direct child element of the first such element whose tag is ccid,
     * compared ignoring case. If the entry or the element is absent, the default UNKNOWN result
     * comes back. An exception after the type is set can leave URMS with a null id.
     */
    public final FileDrmInfo findMarlinDrm(final File file) {
        final FileDrmInfo drmInfo = new FileDrmInfo();
        ZipFileInputStream inputStream = ZipUtils.getZipInputStream(file, "META-INF/rights.xml");
        if (inputStream != null) {
            try {
                InputSource drmSource = new InputSource(inputStream);

                final XPath xpathMarlin = XPathFactory.newInstance().newXPath();
                final NodeList markelNodeList = (NodeList) xpathMarlin.evaluate("//*[local-name()='Marlin']", drmSource,
                        XPathConstants.NODESET);
                final int MARLIN_LOCAL_NAME_INDEX = 0;
                if (markelNodeList.getLength() > 0) {
                    drmInfo.drm = DRM.URMS;
                    final Node contentIdNode = markelNodeList.item(MARLIN_LOCAL_NAME_INDEX);
                    final NodeList childrenNodes = contentIdNode.getChildNodes();
                    for (int i = 0; i < childrenNodes.getLength(); i++) {
                        if (childrenNodes.item(i) instanceof Element) {
                            final Element element = (Element) childrenNodes.item(i);
                            if ("ccid".equalsIgnoreCase(element.getTagName())) {
                                drmInfo.drmId = element.getTextContent();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("EpubDRMInfoRetriever", "" + e.getMessage());
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return drmInfo;
    }

    /**
     * Marks DRM.ADOBE as soon as encryption.xml contains an element with local name EncryptedData.
     * resource is the string value of an element with local name resource, and the loop stops at
     * the first non-blank one. It reads the bookFile field, so parseContainer must have run first.
     * Without the entry, the result is UNKNOWN with neither id nor exception.
     */
    public final FileDrmInfo findAdeptDrm() {
        final ZipFileInputStream inputStream = ZipUtils.getZipInputStream(bookFile, "META-INF/encryption.xml");
        DRM findDrm = DRM.UNKNOWN;
        String resource = null;
        RuntimeException exception = null;
        if (inputStream != null) {
            try {
                final XPath xpathEncryption = XPathFactory.newInstance().newXPath();

                final InputSource drmSource = new InputSource(inputStream);

                final NodeList encryptionMethodNodeList = (NodeList) xpathEncryption.evaluate("//*[local-name()='EncryptedData']", drmSource,
                        XPathConstants.NODESET);
                for (int i = 0; i < encryptionMethodNodeList.getLength(); i++) {
                    final Element encryptionMethodElement = (Element) encryptionMethodNodeList.item(i);
                    resource = xpathEncryption.evaluate("//*[local-name()='resource']", encryptionMethodElement);
                    findDrm = DRM.ADOBE;
                    if (TextUtils2.isNotBlank(resource)) {
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("EpubDRMInfoRetriever", "" + e.getMessage());
            } finally {
                IOUtils.closeQuietly(inputStream);
            }

            // A present encryption.xml that yields no resource text, including after a parse
            // failure, carries a MissingAdeptIdException in the result instead of throwing it.
            if (TextUtils2.isEmpty(resource)) {
                exception = new MissingAdeptIdException();
            }
        }
        return new FileDrmInfo(findDrm, resource, exception);
    }

    /**
     * Scans the OPF text located by parseContainer for a publisher tag and returns the matcher's
     * third group, trimmed. It returns null when no package path was found, the file is missing,
     * the entry cannot be opened or no tag matches.
     */
    public String getPublisher() {
        String publisher = null;
        if (bookFile.exists() && rootFilePath != null) {
            final ZipFileInputStream rootXHtmlInputStream = ZipUtils.getZipInputStream(bookFile, rootFilePath);
            if (rootXHtmlInputStream != null) {
                try {
                    final String xhtmlAsString = IOUtils.toString(rootXHtmlInputStream, Charsets.UTF_8);
                    final Matcher matcher = MathUtils.DialogHelper.getTagMatcher("publisher", xhtmlAsString);
                    if (matcher.find()) {
                        publisher = TextUtils2.trim(matcher.group(3));
                    }
                } catch (IOException e) {
                    Log.e("EpubUtils", "" + e.getMessage());
                } finally {
                    IOUtils.closeQuietly(rootXHtmlInputStream);
                }
            }
        }
        return publisher;
    }

    /**
     * Sets bookFile before reading, so it is updated even when container.xml cannot be parsed.
     * Each rootfile with the OPF media type contributes its trimmed full-path, and the first one
     * becomes rootFilePath. An exception is logged and leaves rootFilePath at the first path
     * collected before it, or null.
     */
    public void parseContainer(File file) {
        bookFile = file;
        ZipFileInputStream inputStream = ZipUtils.getZipInputStream(file, "META-INF/container.xml");
        final List<String> opfPaths = new ArrayList<String>();
        try {
            final InputSource containerSource = new InputSource(inputStream);

            final XPath xpathContainer = XPathFactory.newInstance().newXPath();
            final NodeList rootfilesNodeList = (NodeList) xpathContainer.evaluate("//*[local-name()='rootfile']", containerSource, XPathConstants.NODESET);
            for (int i = 0; i < rootfilesNodeList.getLength(); i++) {
                final Element rootfileElement = (Element) rootfilesNodeList.item(i);
                if (TextUtils2.areEqual(rootfileElement.getAttribute("media-type"), "application/oebps-package+xml")) {
                    final String opfPath = TextUtils2.trim(rootfileElement.getAttribute("full-path"));
                    if (opfPath != null) {
                        opfPaths.add(opfPath);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("EpubUtils", "" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        rootFilePath = opfPaths.isEmpty() ? null : opfPaths.get(0);
    }

    /**
     * Result of one probe: the DRM type, its id and an optional deferred error, defaulting to
     * UNKNOWN with null id and error. As a non-static inner class, each instance is tied to an
     * enclosing retriever.
     */
    public class FileDrmInfo {
        public DRM drm = DRM.UNKNOWN;
        public String drmId = null;
        public RuntimeException exception = null;

        public FileDrmInfo() {

        }

        public FileDrmInfo(final DRM drm, final String drmId) {
            this.drm = drm;
            this.drmId = drmId;
        }

        public FileDrmInfo(final DRM drm, final String drmId, final RuntimeException exception) {
            this.drm = drm;
            this.drmId = drmId;
            this.exception = exception;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FileDrmInfo{");
            sb.append("drm=").append(drm);
            sb.append(", id='").append(drmId).append('\'');
            sb.append(", exception=").append(exception);
            sb.append('}');
            return sb.toString();
        }
    }
}
