/*
 * Holds one book-sharing record, which is a SharingEntry plus the shared book's unique id and the
 * relation of the share, and prints it for logs.
 */
package app.cloud.share;

import app.util.StringBuilders;

import com.ixrovel.cloud.share.ShareRelation;

public class BookSharing extends SharingEntry {
    /**
     * Nullable; BookSharingDao reads it from the unique_book_id column and writes it back there.
     */
    public Integer uniqueBookId;
    /**
     * Tells BookSharingStatus whether the original uuid or the copy uuid names the other user's
     * book.
     */
    public ShareRelation relation;

    public BookSharing() {
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.builder("BookSharing [id=");
        builder.append(this.localId);
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", sharedBy=");
        Object sharedBy = this.sharedBy;
        // With no sharer id, the recipient email is printed in the sharedBy slot, so a share known
        // only by email still shows a party.
        if (sharedBy == null) {
            sharedBy = this.sharedToEmail;
        }
        builder.append(sharedBy);
        builder.append(", sharedTo=");
        builder.append(this.sharedTo);
        builder.append(", originalUuid=");
        builder.append(this.originalUuid);
        builder.append(", copyUuid=");
        builder.append(this.copyUuid);
        builder.append(", synchroType=");
        builder.append(this.synchroType);
        builder.append(", revision=");
        builder.append(this.revision);
        builder.append(", relation=");
        builder.append(this.relation);
        builder.append("]");
        return builder.toString();
    }
}
