/*
 * Immutable, parcelable snapshot of one transfer's progress, sent as the STORED_FILE_PROGRESS
 * extra. It copies the action's type, document id and identifier, and adds the percent and current
 * and total sizes; NetworkService passes these sizes in kilobytes.
 */
package com.ixrovel.android.library.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.hw.cookie.synchro.model.CloudFileType;

public class StoredFileProgress implements Parcelable {

    private final int documentId;
    private final int percent;
    /**
     * Amount transferred so far, in the same unit as total, e.g. 750 of 1500 when percent is 50.
     */
    private final int current;
    private final int total;
    private final CloudFileType type;
    private final String identifier;

    /**
     * Only the identifying fields are copied from the action, so later changes to the action's
     * percent do not alter this snapshot.
     */
    public StoredFileProgress(StoredFileAction action, int percent, int current, int total) {
        this.type = action.getType();
        this.documentId = action.getDocumentId();
        this.identifier = action.getIdentifier();
        this.percent = percent;
        this.current = current;
        this.total = total;
    }

    public int getDocumentId() {
        return documentId;
    }

    public int getPercent() {
        return percent;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public CloudFileType getType() {
        return type;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("StoredFileProgress{");
        sb.append("type=").append(type);
        sb.append(", documentId=").append(documentId);
        sb.append(", identifier='").append(identifier).append('\'');
        sb.append(", percent=").append(percent);
        sb.append(", current=").append(current);
        sb.append(", total=").append(total);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written as its ordinal, or -1 for null, and the reader must use the same
        // CloudFileType order. The order of the six values must match the Parcel constructor.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.documentId);
        dest.writeString(this.identifier);
        dest.writeInt(this.percent);
        dest.writeInt(this.current);
        dest.writeInt(this.total);
    }

    /**
     * Reads back in write order: type ordinal, document id, identifier, percent, current, total.
     */
    private StoredFileProgress(Parcel in) {
        int ordinal = in.readInt();
        this.type = ordinal == -1 ? null : CloudFileType.values()[ordinal];

        this.documentId = in.readInt();
        this.identifier = in.readString();
        this.percent = in.readInt();
        this.current = in.readInt();
        this.total = in.readInt();
    }

    /**
     * Lets receivers rebuild the progress object from the broadcast intent's extras.
     */
    public static final Creator<StoredFileProgress> CREATOR = new Creator() {
        @Override
        public StoredFileProgress createFromParcel(Parcel source) {
            return new StoredFileProgress(source);
        }

        @Override
        public StoredFileProgress[] newArray(int size) {
            return new StoredFileProgress[size];
        }
    };
}
