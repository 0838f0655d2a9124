/*
 * Describes the DRM attached to a document: the scheme, vendor, account and license id, any of
 * which may be null. Instances are immutable and cross process boundaries as an Android
 * Parcelable. writeToParcel and the Parcel constructor write and read the same four fields in the
 * same order. Equality and hashing cover all four fields and handle null values.
 */
package com.hw.cookie.drm;

import android.os.Parcel;
import android.os.Parcelable;

import util.text.TextUtils2;

public class DrmInfo implements Parcelable {
    public static final Parcelable.Creator<DrmInfo> CREATOR = new Parcelable.Creator<DrmInfo>() {

        @Override // android.os.Parcelable.Creator
        public DrmInfo createFromParcel(Parcel source) {
            return new DrmInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public DrmInfo[] newArray(int size) {
            return new DrmInfo[size];
        }
    };
    private final String drmAccount;
    private final DRM drmType;
    private final String drmVendor;
    private final String drmLicenseId;

    /**
     * Sets only the scheme; the vendor, account and license id stay null.
     */
    public DrmInfo(DRM drmType2) {
        this(drmType2, null, null, null);
    }

    public DrmInfo(DRM drmType2, String drmVendor2, String drmAccount2, String drmLicenseId2) {
        this.drmType = drmType2;
        this.drmVendor = drmVendor2;
        this.drmAccount = drmAccount2;
        this.drmLicenseId = drmLicenseId2;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: scheme, vendor, account, license id.
     */
    public DrmInfo(Parcel in) {
        int tmpDrmType = in.readInt();
        // The scheme travels as its enum ordinal, not its id, so reordering the DRM constants
        // changes how stored parcels decode; -1 stands for a null scheme.
        this.drmType = tmpDrmType == -1 ? null : DRM.values()[tmpDrmType];
        this.drmVendor = in.readString();
        this.drmAccount = in.readString();
        this.drmLicenseId = in.readString();
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DrmInfo drmInfo = (DrmInfo) o;
        if (this.drmType != drmInfo.drmType) {
            return false;
        }
        if (this.drmVendor != null) {
            if (!this.drmVendor.equals(drmInfo.drmVendor)) {
                return false;
            }
        } else if (drmInfo.drmVendor != null) {
            return false;
        }
        if (this.drmAccount != null) {
            if (!this.drmAccount.equals(drmInfo.drmAccount)) {
                return false;
            }
        } else if (drmInfo.drmAccount != null) {
            return false;
        }
        if (this.drmLicenseId != null) {
            return this.drmLicenseId.equals(drmInfo.drmLicenseId);
        }
        if (drmInfo.drmLicenseId != null) {
            return false;
        }
        return true;
    }

    public DRM getDrm() {
        return this.drmType;
    }

    public String getDrmAccount() {
        return this.drmAccount;
    }

    public String getDrmLicenseId() {
        return this.drmLicenseId;
    }

    /**
     * Both the account and the vendor must contain text. An account "reader" with vendor "store"
     * yields "reader@store"; otherwise the result is null.
     */
    public String getDrmProfile() {
        String result = null;
        if (TextUtils2.hasText(this.drmAccount) && TextUtils2.hasText(this.drmVendor)) {
            result = this.drmAccount + "@" + this.drmVendor;
        }
        return result;
    }

    public String getDrmVendor() {
        return this.drmVendor;
    }

    /**
     * Builds the hash as ((31 × scheme hash + vendor hash) × 31 + account hash) × 31 + license
     * hash, counting each null field as 0, which keeps it consistent with equals.
     */
    public int hashCode() {
        int result = 31 * (this.drmType != null ? this.drmType.hashCode() : 0);
        if (this.drmVendor != null) {
            result += this.drmVendor.hashCode();
        }
        int result2 = result * 31;
        if (this.drmAccount != null) {
            result2 += this.drmAccount.hashCode();
        }
        int result3 = result2 * 31;
        if (this.drmLicenseId != null) {
            return result3 + this.drmLicenseId.hashCode();
        }
        return result3;
    }

    /**
     * A URMS record needs both a vendor and an account; missing either marks it as corrupted.
     * Records for any other scheme are never corrupted by this test.
     */
    public boolean isCorrupted() {
        return this.drmType == DRM.URMS && (this.drmVendor == null || this.drmAccount == null);
    }

    public String toString() {
        return "DrmInfo{drm=" + this.drmType + ", drmVendor='" + this.drmVendor + '\'' + ", drmAccount='" + this.drmAccount + '\'' + ", drmLicenseId='" + this.drmLicenseId + '\'' + '}';
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, or -1 when there is no scheme, matching the decoding in the Parcel
        // constructor.
        dest.writeInt(this.drmType == null ? -1 : this.drmType.ordinal());
        dest.writeString(this.drmVendor);
        dest.writeString(this.drmAccount);
        dest.writeString(this.drmLicenseId);
    }
}
