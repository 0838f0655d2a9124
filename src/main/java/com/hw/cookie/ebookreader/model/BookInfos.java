/*
 * Holds a book's record: file location, reading progress, DRM and expiry state, checksum and
 * format details, most of it stored in typed metadata items inherited from the document base
 * class. Several getters fill a missing value on first use (drm, textSettings, md5) and keep it,
 * so later reads return the same object. The file format is worked out from the FORMAT mimetype
 * plus the FORMAT_VERSION item, which setCapture and setFormatAndVersion write. Equality and
 * hashing rest only on id, and copyTo moves the file and its cached cover together before
 * repointing the record at the new path.
 */
package com.hw.cookie.ebookreader.model;

import app.cover.CoverCache;
import app.cover.CoverStore;
import app.drm.info.BookariCapture;
import app.files.FileKt;
import app.eula.MathUtils;
import app.cache.document.AbstractDocument;
import app.cache.document.FileDocument;
import app.metadata.model.FormatMetadata;
import app.metadata.model.MetadataItem;
import app.model2.FileMetadata2;
import app.model2.IndexHolder;
import app.bookinfos.util.BookInfosUtil;

import common.AnnotationFactory;
import app.io.FileNameUtils;
import app.io.FileUtils;
import util.text.TextUtils2;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;
import com.ixrovel.bookari.Mimetypes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookInfos extends FileDocument {
    public String fileTitle;
    public String subtitle;
    public String fileName2;
    public String comment;
    /**
     * Zero means not known yet for this field and for pageCount; isPageInfoMissing tests exactly
     * that.
     */
    public int currentPage;
    public int pageCount;
    public String drmRights;
    public RmsdkErrorType drmError = RmsdkErrorType.ERROR_NONE;
    public String drmLicenseId;
    public String drmContentId;
    public boolean expirable;
    public Date expirationDate;
    public boolean locked;
    public Date lastModified;
    public float lineSpacing = 1.5f;
    public String formatLabel;
    public String languageCode;
    public boolean valid;
    public String sourceName;
    public DRM drm;
    public String md5;
    public BookariCapture capture;
    public String summary;
    public FileMetadata2 pageLabel;
    public IndexHolder textSettings;
    public Integer pageTotal;
    public String publishingDate;
    public String refInStore;

    public BookInfos() {
        super(DocumentType.BOOK);
    }

    /**
     * Needs both the expirable flag and a date; with either missing the book never counts as
     * expired.
     */
    public boolean isExpired() {
        return expirable && expirationDate != null && new Date().after(expirationDate);
    }

    /**
     * Returns the MD5 hash of the book file.
     */
    public String getExpirationText() {
        // Hashes the current file on every call; getMd5 calls this only while md5 is null and then
        // keeps the result.
        return AnnotationFactory.computeMd5(getFile());
    }

    /** True when the book's file is on the device (not only in the cloud or the store). */
    public boolean isDownloaded() {
        return existsOnDisk();
    }

    public boolean isNotYetValid() {
        // Under the same conditions as isExpired, but true while the current time is still before
        // expirationDate.
        return expirable && expirationDate != null && new Date().before(expirationDate);
    }

    public List<MetadataItem> getAuthors() {
        // Wraps the AUTHOR items in a new ArrayList, so adding to or removing from the returned
        // list leaves the book's metadata unchanged.
        return new ArrayList<>(getMetadata(TypeMetadata.AUTHOR));
    }

    public DRM getDrm() {
        if (drm == null) {
            drm = DRM.UNKNOWN;
        }
        return drm;
    }

    public DrmInfo getDrmInfo() {
        // Reads the drm field directly rather than through getDrm, so a null drm is passed on as
        // null.
        return new DrmInfo(drm, drmRights, drmLicenseId, drmContentId);
    }

    public String getFormat() {
        FormatMetadata formatMetadata = (FormatMetadata) getFirstMetadata(TypeMetadata.FORMAT);
        // Prefers the FORMAT item's extension and falls back to the file name's extension only
        // when that item is missing.
        return formatMetadata != null ? formatMetadata.extension : FileNameUtils.extensionOf(fileName);
    }

    public FileFormat getFileFormat() {
        FormatMetadata formatMetadata = (FormatMetadata) getFormatMetadata();

        if (formatMetadata == null)
            return FileFormat.UNDEFINED;

        if (TextUtils2.equals(formatMetadata.name, Mimetypes.PDF.mimetype))
            return FileFormat.PDF;

        if (TextUtils2.equals(formatMetadata.name, Mimetypes.ACSM.mimetype))
            return FileFormat.ACSM;

        if (TextUtils2.equals(formatMetadata.name, Mimetypes.LCPL.mimetype))
            return FileFormat.LCPL;

        // An EPUB with a capture whose json is anything other than "{}" is reported as CAPTURE
        // before its version is checked.
        if (TextUtils2.equals(formatMetadata.name, Mimetypes.EPUB.mimetype)) {
            if (capture != null && !TextUtils2.equals(capture.json, "{}")) {
                return FileFormat.CAPTURE;
            }

            MetadataItem epubVersionMetadata = getFirstMetadata(TypeMetadata.FORMAT_VERSION);

            // With no version item the EPUB's format can't be told, so it counts as UNDEFINED
            // rather than EPUB2.
            if (epubVersionMetadata == null)
                return FileFormat.UNDEFINED;


            if (TextUtils2.equalsIgnoreCase(epubVersionMetadata.name, "2"))
                return FileFormat.EPUB2;

            if (TextUtils2.equalsIgnoreCase(epubVersionMetadata.name, "3"))
                return FileFormat.EPUB3;

            if (TextUtils2.equalsIgnoreCase(epubVersionMetadata.name, "capture"))
                return FileFormat.CAPTURE;

            // A version item that is present but not "2", "3" or "capture" (in any letter case)
            // falls back to EPUB2.
            return FileFormat.EPUB2;
        }

        return FileFormat.UNDEFINED;
    }

    public String getPageLabel() {
        return pageLabel != null ? pageLabel.json : null;
    }

    public String getLanguageCode() {
        // Returns an empty string rather than null when there is no LANGUAGE item.
        if (getLanguageMetadata() != null)
            return getLanguageMetadata().name;
        else return "";
    }

    public MetadataItem getLanguageMetadata() {
        return getFirstMetadata(TypeMetadata.LANGUAGE);
    }

    public String getMd5() {
        if (md5 == null) {
            setMd5(getExpirationText());
        }
        return md5;
    }

    public IndexHolder getTextSettings() {
        if (textSettings == null) {
            textSettings = new IndexHolder(0);
        }
        return textSettings;
    }

    /**
     * Returns the author metadata value.
     *
     * @return the author value
     */
    public String getAuthor() {
        return joinMetadataValues(TypeMetadata.AUTHOR);
    }

    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == null) {
            return false;
        }
        if (getClass() != otherObject.getClass()) {
            return false;
        }
        final AbstractDocument other = (BookInfos) otherObject;
        // Two records are equal when they are both BookInfos of the same class with equal ids;
        // titles, paths and all other fields are ignored.
        return BookInfosUtil.equalsNullSafe(id, other.id);
    }

    public String getPublisherName() {
        MetadataItem metadata = getFirstMetadata(TypeMetadata.PUBLISHER);
        return metadata != null ? metadata.name : "";
    }

    public MetadataItem getSeries() {
        return getFirstMetadata(TypeMetadata.SERIE);
    }

    public MetadataItem getSeriesNumber() {
        return getFirstMetadata(TypeMetadata.SERIE_NUM);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Truncates id to an int, so records that equal each other by id always hash alike, as
        // equals requires.
        hash += (int) id;
        return hash;
    }

    public boolean isRightToLeft() {
        String language = MathUtils.DialogHelper.getLocale(this).getLanguage();
        // The locale's language code is tested against the right-to-left languages; "iw" is the
        // older Java code for Hebrew and is checked alongside "he".
        return "he".equals(language) || "iw".equals(language) || "ar".equals(language) || "fa".equals(language) || "ur".equals(language);
    }

    /**
     * Returns true when the current page, the page count or the last opened date is not known yet.
     */
    public boolean isPageInfoMissing() {
        // A last opened date at epoch 0 counts as unknown, just like a null date.
        return currentPage == 0 || pageCount == 0 || getLastOpenedDate() == null || getLastOpenedDate().getTime() == 0;
    }

    public boolean isUrmsProtected() {
        DrmInfo drmInfo = getDrmInfo();
        // True only for a URMS book that has a license id and whose file is not on the device.
        return drmInfo.getDrm() == DRM.URMS && drmInfo.getDrmLicenseId() != null && !existsOnDisk();
    }

    public void copyTo(final String targetName, final CoverCache coverCache) throws IOException {
        // Without both folder and file name there is nothing on disk to move, so only the stored
        // path is updated.
        if (folderPath != null && fileName != null) {
            final File source = getFile();

            // The cache passed in must be a CoverStore, or this cast throws ClassCastException.
            final CoverStore coverStore = (CoverStore) coverCache;
            final File cachedCoverSource = coverStore.resolveInCache(source);
            final File cachedCoverTarget = coverStore.resolveInCache(new File(targetName));
            // The cached cover is copied only when the source cover exists and the target slot is
            // empty, so an existing cover at the target is kept.
            if (cachedCoverSource.exists() && !cachedCoverTarget.exists()) {
                FileUtils.copy(cachedCoverSource, cachedCoverTarget);
            }

            final File target = new File(targetName);
            final File current = getFile();
            // An existing file at the target is never overwritten; a writable source is moved,
            // otherwise it is copied and the source stays where it is.
            if (current.exists() && !target.exists()) {
                if (current.canWrite()) {
                    FileUtils.move(current, target);
                } else {
                    FileUtils.copyFile(current, target, true);
                }
            }

            // The record now points at targetName even when neither the file nor the cover was
            // moved.
            setFilePath(targetName);
        } else {
            setFilePath(targetName);
        }
    }

    public void setCapture(final BookariCapture capture) {
        this.capture = capture;
        // Recording "capture" as the version makes getFileFormat report CAPTURE from the metadata
        // as well, and setting a null or "{}" capture later does not clear that version.
        if (this.capture != null && !TextUtils2.equals(this.capture.json, "{}")) {
            setMetadataValue(TypeMetadata.FORMAT_VERSION, "capture");
        }
    }

    @Override
    public String getDisplayTitle() {
        String name = title;
        // A blank title falls back to the file name without its last extension, for example
        // "my.book.epub" becomes "my.book"; fileName must then be non-null.
        if (name == null || name.isBlank()) {
            name = fileName;
            int idx = name.lastIndexOf('.');
            if (idx != -1) {
                name = name.substring(0, idx);
            }
        }
        // Upper-cases only a lowercase first letter, so "my.book" is shown as "My.book" and other
        // names are returned unchanged.
        return AnnotationFactory.isBlank(name) || !Character.isLowerCase(name.charAt(0)) ? name :
                Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public void setMd5(String value) {
        if (value != null && !value.contains("://")) {
            value = "md5://" + value;
        }
        if (value != null && value.length() < 38 && !TextUtils2.equals(value, "md5://RESCUE_CHECKSUM")
                && value.startsWith("md5://")) {
            value = value.substring(6);
            TextUtils2.padLeft(value, 32, '0');
            value = "md5://" + TextUtils2.padLeft(value, 32, '0');
        }
        md5 = value;
    }

    public void setFormatAndVersion(final MetadataItem metadataItem, final String version) {
        setMetadata(metadataItem);
        // A blank version leaves any existing FORMAT_VERSION item in place.
        if (TextUtils2.isNotBlank(version)) {
            setMetadataValue(TypeMetadata.FORMAT_VERSION, version);
        }
    }

    public void setPageLabel(String pageLabel) {
        this.pageLabel = new FileMetadata2(pageLabel);
    }

    public void setPublisher(final String value) {
        setMetadataValue(TypeMetadata.PUBLISHER, value);
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        return "BookInfos" + "{id=" + id +
                ", uuid=" + uuid +
                ", filepath=" + getFilePath() +
                ", size=" + getFileSize() +
                ", file.length=" + FileKt.length(getFile()) +
                ", displayTitle= " + getDisplayTitle() +
                ", page= " + currentPage + "/" + pageCount +
                '}';
    }
}
