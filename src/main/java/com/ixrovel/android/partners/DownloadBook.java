/*
 * Holds the url and md5 checksum of a book download as an immutable value that Android components
 * can pass to each other in a Parcel.
 */
package com.ixrovel.android.partners;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadBook implements Parcelable {
    /**
     * Lets the platform rebuild instances from a Parcel and allocate typed arrays of them.
     */
    public static final Parcelable.Creator<DownloadBook> CREATOR = new Parcelable.Creator<DownloadBook>() {
        @Override
        public DownloadBook createFromParcel(Parcel parcel) {
            return new DownloadBook(parcel);
        }

        @Override
        public DownloadBook[] newArray(int i) {
            return new DownloadBook[i];
        }
    };
    public final String md5;
    public final String url;

    public DownloadBook(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "DownloadBook [url=" + this.url + ", md5=" + this.md5 + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // url is written before md5, and the Parcel constructor reads them back in that same
        // order, so changing the order on one side only would swap the two fields.
        parcel.writeString(this.url);
        parcel.writeString(this.md5);
    }

    public DownloadBook(Parcel parcel) {
        this.url = parcel.readString();
        this.md5 = parcel.readString();
    }
}
