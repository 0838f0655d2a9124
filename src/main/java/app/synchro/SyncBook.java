package app.synchro;

import android.util.Log;
import app.cache.document.Document2;
import app.cover.CoverCache;
import app.metadata.model.FolderMetadata2;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;

import java.io.File;
import java.io.IOException;

public class SyncBook extends SyncDocumentBase<BookInfos> {

    public String filename;

    public String folder;

    public String checksum;

    public String isbn;

    public int nbPages;

    public int lastReadPage;

    public String summary;

    public long size;

    public String downloadUrl;

    public String refInStore;

    public int drm;

    public boolean hasCopyright;

    public boolean recommendation;

    public String adeptId;
    public String drmVendor, drmAccount;
    public String fileIdentifier, fileMetadata;

    public final CoverCache bookCoverUtil;
    public final FolderPathConverter folderPathConverter;

    /**
     * FolderPathConverter adds a trailing "/" to the prefix if it lacks one.
     */
    public SyncBook(String folderPrefix, FolderMetadata2.PathTransform pathConverter, CoverCache coverCache) {
        this.bookCoverUtil = coverCache;
        folderPathConverter = new FolderPathConverter(folderPrefix, pathConverter);
    }

    @Override
    public BookInfos applyTo(BookInfos document) {
        BookInfos bookInfos = document;
        fillBookInfos(bookInfos);
        return bookInfos;
    }

    @Override
    public BookInfos createNew() {
        return fillBookInfos(new BookInfos());
    }

    public BookInfos fillBookInfos(BookInfos info) {
        super.applyTo(info);

        try {
            File file = new File(folderPathConverter.fromRootUri(folder), filename);
            // An IOException from copyTo is logged and not rethrown, so the fields below are still
            // copied.
            info.copyTo(file.getAbsolutePath(), bookCoverUtil);
        } catch (IOException e) {
            Log.e("SyncBook", "" + e.getMessage(), e);
        }

        info.setMd5(checksum);
        info.sourceName = isbn;

        info.pageCount = nbPages;
        info.currentPage = lastReadPage;
        info.setSummary(summary);
        info.fileSize = size;

        // drm is an int code turned back into a DRM value with DRM.from.
        info.drm = DRM.from(drm);
        // Several fields land under other names: recommendation goes to valid, adeptId to
        // drmContentId, drmVendor to drmRights, drmAccount to drmLicenseId, fileIdentifier to
        // languageCode, fileMetadata to the page label and downloadUrl to fileName2.
        info.locked = hasCopyright;
        info.valid = recommendation;
        info.drmContentId = adeptId;
        info.drmRights = drmVendor;
        info.drmLicenseId = drmAccount;
        info.languageCode = fileIdentifier;
        info.setPageLabel(fileMetadata);
        info.fileName2 = downloadUrl;
        info.refInStore = refInStore;

        return info;
    }

    public void setChecksum(String checksum) {
        if (checksum != null && !checksum.contains("://")) {
            checksum = "md5://" + checksum;
        }
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        return "SyncBook{" +
                super.toString() +
                "filename='" + filename + '\'' +
                ", folder='" + folder + '\'' +
                ", checksum='" + checksum + '\'' +
                ", isbn='" + isbn + '\'' +
                ", mimetype='" + null + '\'' +
                ", nbPages=" + nbPages +
                ", lastReadPage=" + lastReadPage +
                ", summary='" + summary + '\'' +
                ", size=" + size +
                ", downloadFromBookstoreUrl='" + downloadUrl + '\'' +
                ", refInStore='" + refInStore + '\'' +
                ", cookie='" + null + '\'' +
                ", drm=" + drm +
                ", hasCopyright=" + hasCopyright +
                ", recommendation=" + recommendation +
                ", adeptId='" + adeptId + '\'' +
                ", drmVendor='" + drmVendor + '\'' +
                ", drmAccount='" + drmAccount + '\'' +
                ", fileIdentifier='" + fileIdentifier + '\'' +
                ", fileMetadata='" + fileMetadata + '\'' +
                ", bookCoverUtil=" + bookCoverUtil +
                ", folderPathConverter=" + folderPathConverter +
                '}';
    }
}
