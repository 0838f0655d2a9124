/*
 * Runs on subscription to fetch a note's sketch file into the note file store, plus its background
 * image when the note uses one. It then marks the annotation as synced and saves it before
 * completing the stream.
 */
package app.cloud.notes;

import app.cache.document.AbstractDocument;
import app.cache.synchro.GenericDocumentService;
import app.notes.export.NoteFileStore;

import com.hw.cookie.notebook.model.BackgroundType;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroState;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class SketchSyncListener implements ObservableOnSubscribe {
    public final NoteFileDownloader downloader;

    public SketchSyncListener(NoteFileDownloader sketchDownloader) { this.downloader = sketchDownloader; }

    @Override
    public final void subscribe(ObservableEmitter sink) {
        NoteFileDownloader downloader = this.downloader;
        downloader.downloadFile(CloudFileType.NOTE_SKETCH, NoteFileStore.instance.getAttachmentFileFor(downloader.annotation), sink);
        if (downloader.notebook.annotation.getBackgroundType() == BackgroundType.IMAGE) {
            downloader.downloadFile(CloudFileType.NOTE_BACKGROUND, NoteFileStore.instance.getBackgroundFile(downloader.annotation.id), sink);
        }
        // tryOnError in downloadFile disposes the emitter, as does a disposed subscriber, so a
        // failed or abandoned download skips the save and the completion.
        if (sink.isDisposed()) {
            return;
        }
        AbstractDocument document = downloader.annotation;
        document.syncState = SynchroState.SYNC;
        ((GenericDocumentService) downloader.sketchStore).save(document);
        sink.onComplete();
    }
}
