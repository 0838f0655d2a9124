/*
 * Parcelable description of one stored-file transfer: type, document id, identifier, direction and
 * a mutable progress percent. Instances travel in intent extras and are compared to detect
 * duplicate pending work.
 */
package com.ixrovel.android.library.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.hw.cookie.synchro.model.CloudFileType;

public class StoredFileAction implements Parcelable {

    public enum Direction { DOWNLOAD, UPLOAD }

    private final int documentId;
    private final CloudFileType type;
    private final String identifier;
    private Direction direction;
    /**
     * Updated by NetworkService.sendProgress; left out of equals, hashCode and the parcel.
     */
    private int percent;

    public StoredFileAction(CloudFileType type, Integer documentId, String identifier, Direction direction) {
        this.type = type;
        this.documentId = documentId;
        this.identifier = identifier;
        this.direction = direction;
    }

    public CloudFileType getType() {
        return type;
    }

    public int getDocumentId() {
        return documentId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StoredFileAction that = (StoredFileAction) o;

        if (documentId != that.documentId) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) {
            return false;
        }
        return direction == that.direction;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual 31 multiplier; type and
        // direction must not be null here.
        int result = type.hashCode();
        result = 31 * result + documentId;
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + direction.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("StoredFileAction{");
        sb.append("type=").append(type);
        sb.append(", documentId=").append(documentId);
        sb.append(", identifier='").append(identifier).append('\'');
        sb.append(", direction=").append(direction);
        sb.append(", percent=").append(percent);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals, with -1 for null, so sender and receiver need the same
        // enum order. Field order must match the Parcel constructor.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(documentId);
        dest.writeString(identifier);
        dest.writeInt(direction == null ? -1 : direction.ordinal());
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Percent is not parcelled, so a
     * received action starts at 0.
     */
    private StoredFileAction(Parcel in) {
        int ordinal = in.readInt();
        this.type = ordinal == -1 ? null : CloudFileType.values()[ordinal];

        this.documentId = in.readInt();
        this.identifier = in.readString();
        ordinal = in.readInt();
        this.direction = ordinal == -1 ? null : Direction.values()[ordinal];
    }

    /**
     * Android's required static factory, used when an action is read from an intent extra.
     */
    public static final Creator<StoredFileAction> CREATOR = new Creator() {
        @Override
        public StoredFileAction createFromParcel(Parcel source) {
            return new StoredFileAction(source);
        }

        @Override
        public StoredFileAction[] newArray(int size) {
            return new StoredFileAction[size];
        }
    };
}
