/*
 * Sync form of a comment, stored locally as a DocumentCopy. applyTo and createNew both delegate to
 * fillComment, which copies the fields onto the target and marks it SYNC. localId, answerToUuid
 * and discussionUuid stay on the sync form and are not copied onto the DocumentCopy.
 */
package app.synchro;

import app.cache.document.DocumentCopy;
import com.hw.cookie.document.model.CommentType;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;

import java.util.Date;

public class SyncComment implements SyncItem<DocumentCopy> {

    public int uuid;

    public int revision;

    public Date created;

    public Date updated;

    public Integer documentUuid;

    public Integer documentType;

    public Integer commentType;

    public Integer mark;

    public int localId;

    public String htmlContent;

    public Integer answerToUuid;

    public Integer answerToId;

    public Integer authorUuid;

    public Integer discussionUuid;

    @Override
    public int getUuid() {
        return uuid;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public DocumentCopy applyTo(DocumentCopy document) {
        return fillComment(document);
    }

    @Override
    public DocumentCopy createNew() {
        return fillComment(new DocumentCopy());
    }

    public DocumentCopy fillComment(DocumentCopy c) {
        c.uuid = uuid;
        // revision becomes the copy's version number.
        c.versionable.number = revision;
        c.createdDate = created;
        c.modifiedDate = updated;
        c.text = htmlContent;
        // Several fields land under other names: authorUuid goes to offset, answerToId to
        // position, mark to pageIndex and documentUuid to sourceId.
        c.offset = authorUuid;
        c.position = answerToId;
        // documentType and commentType are integer codes resolved through SynchroType.from and
        // CommentType.from.
        c.syncType = SynchroType.from(documentType);
        c.commentType = CommentType.from(commentType);
        c.pageIndex = mark;
        // The state is set to SYNC whatever state the target had before.
        c.synchroState = SynchroState.SYNC;
        c.sourceId = documentUuid;

        return c;
    }

    @Override
    public String toString() {
        return "SyncComment{" +
                "uuid=" + uuid +
                ", revision=" + revision +
                ", created=" + created +
                ", updated=" + updated +
                ", isPrivate=" + false +
                ", notify=" + false +
                ", documentUuid=" + documentUuid +
                ", documentType=" + documentType +
                ", commentType=" + commentType +
                ", mark=" + mark +
                ", localId=" + localId +
                ", htmlContent='" + htmlContent + '\'' +
                ", answerToUuid=" + answerToUuid +
                ", answerToId=" + answerToId +
                ", authorUuid=" + authorUuid +
                ", discussionUuid=" + discussionUuid +
                '}';
    }
}
