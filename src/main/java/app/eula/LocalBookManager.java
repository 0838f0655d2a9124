package app.eula;

import app.bookinfos.util.BookInfosUtil;
import app.cache.synchro.GenericDocumentService;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;

import hash.FileHashes;

import util.text.TextUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import timber.log.Timber;

public class LocalBookManager {

    /** The id of the one book that this edition carries (its asset is {singleBookId}.epub). */
    public static final String singleBookId = "4305_9782700562477";

    public static final String bookFileName = "book." + FilenameUtils.getExtension("4305_9782700562477.epub");

    public static LocalBookManager instance;

    public final BookariApplication app;

    public BookInfos bookInfos;

    public final File localBookFile;

    public LocalBookManager(final BookariApplication app) {
        this.app = app;
        File localFile = new File(app.getFilesDir(), bookFileName);

        File localBookFile;
        try {
            localBookFile = localFile.getCanonicalFile();
        } catch (IOException e) {
            localBookFile = localFile;
        }

        this.localBookFile = localBookFile;
    }

    public static synchronized LocalBookManager getInstance() {
        return LocalBookManager.instance;
    }

    public static synchronized LocalBookManager getOrCreate(BookariApplication application) {
        if (instance == null) {
            instance = new LocalBookManager(application);
        }
        return instance;
    }

    public void openSingleBook() {
        Timber.Tree logger = Timber.asTree();

        logger.d("LocalBookPath: " + localBookFile);
        logger.d("LocalBookPath file length: " + localBookFile.length());
        logger.d("isFileExists: " + localFileExists());

        boolean epubCorrupted = true;
        if (localFileExists()) {
            boolean hasLicense = true;
            boolean checked = true;
            try (ZipFile zipFile = new ZipFile(localBookFile)) {
                for (String entry : new String[] {"META-INF/license.lcpl"}) {
                    hasLicense &= zipFile.getEntry(entry) != null;
                }
            } catch (IOException e) {
                logger.e(e);
            } catch (Exception e) {
                // any other failure forces a new extraction
                checked = false;
            }
            if (checked) {
                // a book holding an LCP license is kept, any other one must match the bundled file
                epubCorrupted = !hasLicense
                        && !TextUtils2.areEqual(FileHashes.md5Uri(localBookFile), "md5://dd6419e7ba4d3363b697fb9c3029a925");
            }
        }

        boolean bookExtracted = false;
        if (epubCorrupted) {
            logger.d("extractBookFromAssets: " + localBookFile);

            InputStream epubInputStream = null;
            FileOutputStream localBookFile = null;
            try {
                epubInputStream = app.getAssets().open("4305_9782700562477.epub");
                localBookFile = new FileOutputStream(this.localBookFile);
                int nbBytes = IOUtils.copy(epubInputStream, localBookFile);

                logger.d("extractBookFromAssets, nbBytes: " + nbBytes);
            } catch (IOException e) {
                logger.e(e, "extractBookFromAssets: failed");
            } finally {
                if (epubInputStream != null) {
                    try {
                        epubInputStream.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (localBookFile != null) {
                    try {
                        localBookFile.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
            bookExtracted = true;
        }

        logger.d("LocalBookPath.length: " + localBookFile.length());
        try {// extract book meta data
            BookInfos infos = app.bookInfosLoader.load(localBookFile, true);

            if (infos != null && bookExtracted) {
                infos.fileSize = localBookFile.length();
                infos.setMd5(infos.getExpirationText());

                DrmInfo drmInfo = infos.getDrmInfo();
                if (drmInfo.getDrm() == DRM.NONE || TextUtils2.isEmpty(drmInfo.getDrmLicenseId())) {
                    BookInfosUtil.reportErrorWithMetadata(
                        new Exception("DrmInfo is not a valid DRM protected file import"), ImmutableMap.<String, String>builder()
                            .put("bookInfos", BookInfosUtil.toStringSafe(infos)).put("drmInfo", BookInfosUtil.toStringSafe(drmInfo)).build());
                }

                infos.drm = DRM.NONE;
                infos.drmLicenseId = null;
                infos.drmRights = null;
                infos.drmContentId = null;

                ((GenericDocumentService) app.getProgressTracker()).save(infos);
            }
            bookInfos = infos;
        } catch (DRMException e) {
            logger.e(e, "openSingleBook: DRMException");
            BookInfosUtil.reportErrorWithMetadata(
                e, ImmutableMap.<String, String>builder().put("localBookPath", BookInfosUtil.toStringSafe(localBookFile))
                    .put("bookInfos", BookInfosUtil.toStringSafe(bookInfos)).put("DRM", BookInfosUtil.toStringSafe(e.getDrm()))
                    .put("DRMErrorType", BookInfosUtil.toStringSafe(e.getError())).build());
        }
    }

    public final boolean localFileExists() {
        return localBookFile.exists() && localBookFile.length() > 0;
    }

}
