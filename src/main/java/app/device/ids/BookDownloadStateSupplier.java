/*
 * Runs on a background thread through ObservableDefer and decides, for one book, whether its file
 * must be fetched again and whether the reader needs a DRM account login. It first lets BookOpener
 * fix the file extension. It then walks the sync state, the file on disk, the file size and the
 * DRM content id to set mustDownload. It fills in DRM info that is still unknown, tests whether
 * the book can be opened, and asks about the network only when that answer matters. The resulting
 * BookState goes to OpenBookResultConsumer on the main thread.
 */
package app.device.ids;

import app.bookinfos.util.BookInfosUtil;
import app.cache.document.AbstractDocument;
import app.drm.info.DrmInfoUpdater;
import app.eula.LocalBookManager;
import app.files.FileKt;

import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.util.network.NetworkUtils;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import org.apache.commons.lang3.StringUtils;

public final class BookDownloadStateSupplier implements Supplier {
    public final BookOpener bookOpener;
    public final BookInfos bookInfos;

    public BookDownloadStateSupplier(BookOpener bookOpener, BookInfos bookInfos) {
        this.bookOpener = bookOpener;
        this.bookInfos = bookInfos;
    }

    /**
     * Each call redoes every check and may write syncState back onto the shared BookInfos. It
     * returns a one-item Observable, the form ObservableDefer expects from its supplier.
     */
    @Override
    public final Object get() {
        BookOpener bookOpener = this.bookOpener;
        BookInfos bookInfos = this.bookInfos;
        // Runs before any getFile() call, since a mismatched extension can give the book a new
        // path.
        BookOpener.fixFileExtension(bookInfos);

        bookInfos.getFile().getAbsolutePath();
        boolean needsDrmLogin = true;
        boolean mustDownload;
        check: {
            // URMS-protected books always count as needing a download, whatever is on disk.
            if (!bookInfos.isUrmsProtected()) {
                if (bookInfos.getSynchroState() == SynchroState.LOCAL) {
                    bookOpener.application.getLibraryStore();
                    mustDownload = false;
                } else {
                    // A missing file makes LocalBookManager reopen its single book, and no
                    // download is requested from here.
                    boolean hasLocalFile = bookInfos.existsOnDisk();
                    if (!hasLocalFile) {
                        LocalBookManager.getInstance().openSingleBook();
                        mustDownload = false;
                    } else {
                        AbstractDocument currentDocument = LocalBookManager.getInstance().bookInfos;
                        // A book whose id matches the document LocalBookManager already holds is
                        // taken as present and never downloaded.
                        if (currentDocument == null || !BookInfosUtil.equalsNullSafe(currentDocument.id, bookInfos.id)) {
                            if (!hasLocalFile) {
                                bookInfos.getFile().getAbsolutePath();
                                mustDownload = true;
                            } else if (Math.abs(FileKt.sizeOf(bookInfos.getFile()) - bookInfos.getFileSize().longValue()) < 10) {
                                // For Adobe books in REMOTE or SYNC state, a DRM content id read
                                // from the file that equals the stored drmContentId proves the
                                // file matches. The book is then marked SYNC and the remaining
                                // checks are skipped.
                                if (bookInfos.getDrm() == DRM.ADOBE && (bookInfos.getSynchroState() == SynchroState.REMOTE || bookInfos.getSynchroState() == SynchroState.SYNC)) {
                                    String contentId = bookOpener.drmManager.retrieve(bookInfos.getFile(), bookInfos.getFormatMetadata().name).getAdeptId();
                                    if (StringUtils.equals(bookInfos.drmContentId, contentId)) {
                                        bookInfos.syncState = SynchroState.SYNC;
                                        mustDownload = false;
                                        break check;
                                    }
                                }
                                // SYNC and PENDING_SYNC books keep their file. A REMOTE book is
                                // marked SYNC only when md5 is non-null and equal to
                                // getExpirationText(). Every other state forces a download.
                                if (bookInfos.getSynchroState() != SynchroState.SYNC && bookInfos.getSynchroState() != SynchroState.PENDING_SYNC) {
                                    if (bookInfos.getSynchroState() != SynchroState.REMOTE) {
                                        mustDownload = true;
                                    } else {
                                        String md5 = bookInfos.md5;
                                        if (md5 == null || !md5.equals(bookInfos.getExpirationText())) {
                                            mustDownload = true;
                                        } else {
                                            bookInfos.syncState = SynchroState.SYNC;
                                            mustDownload = false;
                                        }
                                    }
                                } else {
                                    bookInfos.getSynchroState();
                                    mustDownload = false;
                                }
                            } else {
                                // The local file size differs from the expected one
                                bookInfos.getFile().length();
                                bookInfos.getFileSize();
                                mustDownload = true;
                            }
                        } else {
                            mustDownload = false;
                        }
                    }
                }
            } else {
                mustDownload = true;
            }
        }
        // DRM info is filled in only for files that exist and whose DRM is UNKNOWN, and this runs
        // before the login check that reads getDrm().
        if (bookInfos.getDrm() == DRM.UNKNOWN && bookInfos.existsOnDisk()) {
            new DrmInfoUpdater(bookOpener.application.getStatsTracker()).applyDrmInfo(bookInfos, bookOpener.library);
        }
        // Login stays required only when the DRM type has a login dialog and bookChecker cannot
        // open the book.
        if (!bookInfos.getDrm().hasDrmLoginDialog || bookOpener.bookChecker.canOpen(bookInfos)) {
            needsDrmLogin = false;
        }
        // The network is queried only when a download is needed and no login blocks it; otherwise
        // the flag is false without any network call.
        boolean isOnline = mustDownload && !needsDrmLogin ? NetworkUtils.instance.isNetworkAvailable() : false;
        return new ObservableJust<>(new BookState(bookInfos, mustDownload, needsDrmLogin, isOnline));
    }
}
