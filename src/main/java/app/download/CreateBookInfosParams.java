/*
 * Bundles the inputs for creating a book's library record from a file: the file itself, its DRM,
 * its mimetype, an optional license id and checksum. The short constructor delegates with a null
 * license id and checksum. bookFileInfo is the only field that can change, and it is set after
 * construction.
 */
package app.download;

import com.hw.cookie.drm.DRM;

import app.drm.info.DrmInfoSource;

import java.io.File;

public class CreateBookInfosParams {
    public final File file;
    public final DRM drm;
    public final String mimetype;
    public final String drmLicenseId;
    public final String checksum;
    /**
     * Null until a caller assigns it, because no constructor sets it.
     */
    public DrmInfoSource bookFileInfo;

    public CreateBookInfosParams(File file, DRM drm, String mimetype, String drmAccount, String drmVendor) {
        this(file, drm, mimetype, drmAccount, drmVendor, null, null);
    }

    public CreateBookInfosParams(File file, DRM drm, String mimetype, String drmAccount, String drmVendor, String drmLicenseId, String checksum) {
        this.file = file;
        this.drm = drm;
        this.mimetype = mimetype;
        this.drmLicenseId = drmLicenseId;
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        return "CreateBookInfosParams{" +
                "file=" + file +
                ", drm=" + drm +
                ", mimetype='" + mimetype + '\'' +
                ", drmAccount='" + null + '\'' +
                ", drmVendor='" + null + '\'' +
                ", drmLicenseId='" + drmLicenseId + '\'' +
                ", checksum='" + checksum + '\'' +
                ", bookFileInfo=" + bookFileInfo +
                '}';
    }
}
