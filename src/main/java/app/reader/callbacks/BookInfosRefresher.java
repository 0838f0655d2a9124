package app.reader.callbacks;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;

import app.cache.synchro.GenericDocumentService;
import com.hw.cookie.drm.DrmInfo;
import app.drm.info.DrmInfoSource;
import app.metadata.model.MetadataItem;

import util.text.TextUtils2;

/**
 * Refreshes the book's DRM information and saves the book when its format
 * version changed or an update is forced.
 */
public final class BookInfosRefresher implements Runnable {

    public final BookOpenCommand owner;
    public final BookInfos bookInfos;
    public final boolean forceUpdate;

    public BookInfosRefresher(BookOpenCommand owner, BookInfos bookInfos, boolean forceUpdate) {
        this.owner = owner;
        this.bookInfos = bookInfos;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        final BookOpenCommand command = this.owner;
        final BookInfos bookInfos = this.bookInfos;
        final boolean forceUpdate = this.forceUpdate;

        // Looks up DRM info by the book's file and format value through the application's stats
        // tracker.
        final DrmInfoSource drmCapture = command.application.getStatsTracker().retrieve(bookInfos.getFile(), bookInfos.getFormatValue());
        final MetadataItem previousFormatVersion = bookInfos.getFirstMetadata(TypeMetadata.FORMAT_VERSION);
        // A book without format-version metadata takes part in the comparison as null.
        final String oldFormatVersion = previousFormatVersion == null ? null : previousFormatVersion.name;
        // Setting the capture can replace the book's metadata, which is why the version is read
        // both before and after this call.
        bookInfos.setCapture(drmCapture.getCapture());
        final MetadataItem currentFormatVersion = bookInfos.getFirstMetadata(TypeMetadata.FORMAT_VERSION);
        final String newFormatVersion = currentFormatVersion != null ? currentFormatVersion.name : null;
        // For example, an old version 2 and a new version 3 trigger a merge, while an unchanged
        // version merges only when forceUpdate is set.
        if (forceUpdate || !TextUtils2.areEqual(oldFormatVersion, newFormatVersion)) {
            ((GenericDocumentService) command.application.getProgressTracker()).merge(bookInfos);
        }
    }
}
