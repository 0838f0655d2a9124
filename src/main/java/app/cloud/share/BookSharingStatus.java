/*
 * Condenses a BookSharing into the other user's id, that user's copy of the book and the revision,
 * using 0 when an id is missing.
 */
package app.cloud.share;

import app.util.StringBuilders;

import com.ixrovel.cloud.share.ShareRelation;

public class BookSharingStatus {
    public final int userId;
    public final Integer userBookId;
    public final int userRevision;

    public BookSharingStatus(BookSharing bookSharing) {
        Integer otherUuid = bookSharing.getOtherUuid();
        Integer num = 0;
        this.userId = otherUuid == null ? num.intValue() : otherUuid.intValue();
        // For a book shared with me, the other user holds the original; otherwise the other user
        // holds the copy. For example, relation SharedWithMe with originalUuid 42 gives userBookId
        // 42.
        Integer bookId = bookSharing.relation == ShareRelation.SharedWithMe ? bookSharing.originalUuid : bookSharing.copyUuid;
        this.userBookId = bookId != null ? bookId : num;
        this.userRevision = bookSharing.revision;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.builder("BookSharingStatus [userId=");
        builder.append(this.userId);
        builder.append(", userBookId=");
        builder.append(this.userBookId);
        builder.append(", userRevision=");
        return StringBuilders.appendAndBuild(builder, this.userRevision, "]");
    }
}
