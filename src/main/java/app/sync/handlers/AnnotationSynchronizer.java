/*
 * Synchronizes annotations: matches incoming SyncAnnotation items to local annotations, merges
 * them, and turns local annotations into sync items. The book link is kept in startPageIndex as a
 * local book id: applyPageIndex sets it from the remote book uuid, and createSyncObject maps it
 * back to a book uuid. Position annotations resolve to the book's annotation from
 * getOrCreateBookAnnotation; other kinds are found by scanning annotations modified since the
 * remote lastUpdate.
 */
package app.sync.handlers;

import app.synchro.SyncAnnotation;
import app.synchro.SyncItem;
import app.metadata.cache.DocumentDao;
import app.cache.document.Document2;
import app.cache.synchro.EntityLookup;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.AnnotationService;
import app.annotation.service.AnnotationServiceImpl;
import app.sync.counter.SynchroEntity;
import app.bookinfos.util.BookInfosUtil;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroAction;
import com.hw.cookie.synchro.model.SynchroState;
import com.hw.cookie.synchro.model.SynchroType;
import com.ixrovel.library.services.readerengines.ReaderSDK;

import java.util.List;

public class AnnotationSynchronizer extends DocumentSyncHandler {

    public final AnnotationService manager;
    public final EntityLookup<BookInfos> bookStore;
    public final ReaderSDK readerSdk;

    public AnnotationSynchronizer(AnnotationService manager, EntityLookup<BookInfos> bookStore, ReaderSDK readerSdk) {
        super(manager);
        this.manager = manager;
        this.bookStore = bookStore;
        this.readerSdk = readerSdk;
    }

    @Override
    public SynchroType getSynchroType() {
        return SynchroType.ANNOTATION;
    }

    @Override
    public void applyChanges(SynchroEntity localObj, SyncItem remoteObj) {
        // Both applyChanges overloads do the same merge (state REMOTE, then the book link), so a
        // change to one must be made to the other.
        Annotation localAnnotation = (Annotation) localObj;
        SyncAnnotation syncAnnotation = (SyncAnnotation) remoteObj;

        // merge Annotation & SyncAnnotation
        localAnnotation.syncState = SynchroState.REMOTE;
        applyPageIndex(localAnnotation, syncAnnotation);
    }

    @Override
    public void applyUpdate(SynchroEntity localObj, SyncItem remoteObj) {
        // An update only re-links the book; the sync state is left as it is.
        applyPageIndex((Annotation) localObj, (SyncAnnotation) remoteObj);
    }

    @Override
    public SyncItem createSyncObject(SynchroEntity localRecord, SynchroAction action) {
        final Annotation annotation = (Annotation) localRecord;
        // startPageIndex holds the local book id here; when no book is found, the sync item gets a
        // null book uuid.
        final SynchroEntity book = bookStore.getById(annotation.startPageIndex);
        return SyncAnnotation.fromAnnotation(annotation, book == null ? null : book.getUuid());
    }

    @Override
    public void applyChanges(Document2 localObj, SyncItem remoteObj) {
        Annotation localAnnotation = (Annotation) localObj;
        SyncAnnotation syncAnnotation = (SyncAnnotation) remoteObj;

        // merge Annotation & SyncAnnotation
        localAnnotation.syncState = SynchroState.REMOTE;
        applyPageIndex(localAnnotation, syncAnnotation);
    }

    @Override
    public Document2 findLocalDocument(final SyncItem remoteObj) {
        final SyncAnnotation syncAnnotation = (SyncAnnotation) remoteObj;

        if (syncAnnotation.kind == AnnotationKind.POSITION) {
            final BookInfos bookInfos = bookStore.findById(syncAnnotation.bookUuid);
            // If the book is not known locally, the method falls through and returns null.
            if (bookInfos != null) {
                // A book whose reader SDK is UNKNOWN falls back to the SDK given at construction.
                final ReaderSDK readerSDK = bookInfos.evtaTra == ReaderSDK.UNKNOWN ? readerSdk : bookInfos.evtaTra;
                return ((AnnotationServiceImpl) manager).getOrCreateBookAnnotation(bookInfos, readerSDK);
            }
        } else {
            // Only annotations modified since the remote lastUpdate are candidates; the first one
            // that passes every check wins, so the result follows the order findModifiedSince
            // returns.
            List<Annotation> localAnnotations = (List<Annotation>) ((DocumentDao) ((GenericDocumentService) this.dataStore).documentCache).findModifiedSince(syncAnnotation.lastUpdate);
            for (Annotation localAnnotation : localAnnotations) {
                if (localAnnotation == null) continue;
                boolean canBeMatching = true;
                // An annotation without a uuid can still match on content; one with a uuid must
                // carry the remote uuid.
                if (localAnnotation.hasUuid()) {
                    canBeMatching = localAnnotation.uuid.intValue() == syncAnnotation.uuid;
                }
                // The checks chain with &&: content type, kind and start position (compared
                // null-safely) must all agree, so the same uuid with a different kind is rejected.
                canBeMatching = canBeMatching && localAnnotation.getContentType() == syncAnnotation.contentType;
                canBeMatching = canBeMatching && localAnnotation.kind == syncAnnotation.kind;
                canBeMatching = canBeMatching && BookInfosUtil.equalsNullSafe(localAnnotation.startPosition, syncAnnotation.start);

                if (canBeMatching) {
                    return localAnnotation;
                }
            }
        }
        return null;
    }

    public final void applyPageIndex(Annotation localAnnotation, SyncAnnotation syncAnnotation) {
        // Both null and 0 mean no book and clear the link; for example, bookUuid 0 sets
        // startPageIndex to null, while any other uuid is mapped through getIdOf.
        if (syncAnnotation.bookUuid != null && syncAnnotation.bookUuid != 0) {
            localAnnotation.startPageIndex = bookStore.getIdOf(syncAnnotation.bookUuid);
        } else {
            localAnnotation.startPageIndex = null;
        }
    }
}
