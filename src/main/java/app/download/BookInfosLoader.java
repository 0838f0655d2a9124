/*
 * Turns a book file into a BookInfos record and, when asked, into a library entry. getBookInfos
 * first lets a matching DRM system open the file, falling back to a saved placeholder on DRM
 * failure when installDrm is set. createBookInfosFromBook then detects the format, renames EPUB
 * files whose names contain '#', moves the file into place, opens it with a reader for its format,
 * merges DRM details and deduplicates against the library by normalized path.
 * updateBookInfosFromFile finishes each returned book by refreshing size, checksum and DRM, then
 * saves it through the task executor and may mark it for cloud sync. The class also detects
 * formats and hands folder scans to BookSearchWalker.
 */
package app.download;

import app.metadata.model.MetadataItem;
import app.metadata.model.FormatMetadata;
import app.cache.synchro.GenericDocumentService;
import app.drm.listener.ProgressListener;
import app.mime.MimeTypes;
import app.annotation.service.BookSynchro;
import app.annotation.service.BookSynchroListener;
import app.bookinfos.util.BookInfosUtil;
import app.drm.info.DrmInfoSource;
import app.scan.ScanProgressListener;
import app.annotation.service.BookInfosRepository;
import app.cloud.CloudServiceBase;
import app.sync.pref.SyncBooksSetting;
import app.drm.activation.DrmManager;
import app.drm.activation.DrmSystem;
import app.eula.MathUtils.DialogHelper;
import app.eula.LocalBookManager;
import app.sync.api.SyncServiceProvider;
import app.evtatra.EvtaTraFactory;
import app.core.library.android.tasks.BackgroundTaskExecutor;
import app.explorer.filesystem.FileEntry;
import app.eula.MathUtils;
import app.prefs.SharedPrefsStoreFactory;
import app.core.reader.services.tasks.AbstractCallable;
import app.core.reader.services.tasks.TaskExecutor;
import app.files.Pair2;
import common.AnnotationFactory;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DRMException;
import com.hw.cookie.drm.DrmFulfillmentProgress;
import com.hw.cookie.drm.DrmInfo;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.LibraryActivity;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import android.content.SharedPreferences;
import android.util.Log;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import timber.log.Timber;

public class BookInfosLoader {

    public final SyncServiceProvider application;
    public final EvtaTraFactory readerEngines;
    public final MimeTypes formatRegistry;
    /**
     * Cast to BackgroundTaskExecutor when books are saved, so the executor passed in must be one.
     */
    public final TaskExecutor taskRunner;
    /**
     * Built from the application's shared preferences and sync settings store; syncsAllBooks
     * decides whether saved books are considered for cloud sync.
     */
    public final SyncBooksSetting librarySettings;
    public final DrmManager drmManager;

    /**
     * Reads BookariApplication.instance for preferences, sync settings and the DRM manager, so the
     * application must be initialised before a loader is built.
     */
    public BookInfosLoader(SyncServiceProvider application,
                           EvtaTraFactory evtaTraFactory,
                           MimeTypes mimeTypes,
                           TaskExecutor taskRunner) {
        this.application = application;
        this.readerEngines = evtaTraFactory;
        this.formatRegistry = mimeTypes;
        this.taskRunner = taskRunner;

        final SharedPreferences preferences = BookariApplication.instance.getPreferences();
        SharedPrefsStoreFactory sharedPrefsFactory = new SharedPrefsStoreFactory(preferences);
        this.librarySettings = new SyncBooksSetting(sharedPrefsFactory, BookariApplication.instance.getSyncSettingsStore());

        this.drmManager = BookariApplication.instance.getDrmManager();
    }

    /**
     * Obtain book infos from a file.
     *
     * @param addBookToLibrary add the book to the library.
     * @throws DRMException when the DRM fulfillment of the file fails and
     *                      installDrm is false.
     */
    public BookInfos getBookInfos(String mimetype, final File file, boolean addBookToLibrary,
                                  ProgressListener listener, boolean installDrm, String deviceId) throws DRMException {
        // Defaults: unknown DRM, the caller's mimetype (null means it is detected later) and no
        // extra DRM data.
        CreateBookInfosParams params = new CreateBookInfosParams(file, DRM.UNKNOWN, mimetype, null, null);

        // Only files claimed by a DRM system are opened through it; its result replaces the
        // defaults and may carry a different file, mimetype, DRM or license id.
        DrmSystem drmSystem = drmManager.findByFile(file);
        if (drmSystem != null) {
            try {
                params = drmSystem.openFileWithOptions(file, listener, deviceId);
            } catch (DRMException e) {
                if (!installDrm) {
                    throw e;
                } else {
                    DRM drm = e.getDrm();
                    return createBookInfosForDrm(params, Mimetypes.ACSM, drm);
                }
            }
        }
        // Progress is reported as complete (100 of 100) whether or not a DRM system ran, before
        // the book itself is read.
        if (listener != null) {
            listener.onProgress(DrmFulfillmentProgress.DOWNLOAD, 100.0, 100.0);
        }

        return createBookInfosFromBook(params, addBookToLibrary);
    }

    /** Reads the book's metadata from its file, detecting its format, and adds it to the library when asked. */
    public BookInfos load(File file, boolean addBookToLibrary) throws DRMException {
        // installDrm is false, so a DRM failure is thrown to the caller instead of producing a
        // placeholder record.
        return getBookInfos(null, file, addBookToLibrary, null, false, null);
    }

    /**
     * Returns null when the format cannot be detected, no reader exists for it, the normalized
     * path is null or the reader cannot open the book; otherwise it returns the record after
     * updateBookInfosFromFile.
     */
    public final BookInfos createBookInfosFromBook(CreateBookInfosParams params,
                                                   boolean addBookToLibrary) {
        String mimetype = params.mimetype;
        File file = params.file;

        Timber.d("#### createBookInfosFromBook, mimetype = " + mimetype);
        // Try to detect the format
        if (mimetype == null) {
            mimetype = (this.findFormat(file));

            Timber.d("#### createBookInfosFromBook, mimetype = " + mimetype);
            if (mimetype == null) {
                Timber.d("#### createBookInfosFromBook, failed to open file: " + file.getAbsolutePath());
                return null;
            }
        }

        // '#' is replaced in the target name, with a numbered suffix while that name is taken
        File renamedFile = file;
        // Example: 'a#b.epub' becomes 'a_b.epub'; if that exists, 'a_b_2.epub', then 'a_b_3.epub'
        // and so on until a free name is found. Only the name is chosen here; the file is moved
        // below.
        if (EvtaTraProvider.isEpubMime(mimetype)) {
            String name = file.getName();
            if (!StringUtils.isEmpty(name) && name.indexOf('#') >= 0) {
                String safeName = file.getName() == null ? null : file.getName().replace('#', '_');
                renamedFile = new File(file.getParentFile(), safeName);

                String shortName;
                if (safeName == null) {
                    shortName = null;
                } else {
                    shortName = FilenameUtils.getName(safeName);
                }
                String fileNameFirstPart = FilenameUtils.removeExtension(shortName);
                String extension = FilenameUtils.getExtension(safeName);
                int i = 2;
                while (renamedFile.exists()) {
                    renamedFile = new File(file.getParentFile(), fileNameFirstPart + "_" + i + "." + extension);
                    i++;
                }
            }
        }

        // The source file is copied to the resolved target when that is missing or differs in size
        File originalFile = MathUtils.resolveEmulatedFile(renamedFile);
        // FileUtils.moveFile moves the source only when the resolved target differs from it and is
        // missing or has a different length; an existing target of equal length is used as it is.
        // If the move fails, the source file stays the book's file.
        if (!StringUtils.equals(originalFile.getAbsolutePath(), file.getAbsolutePath())
                && (!originalFile.exists() || originalFile.length() != file.length())) {
            try {
                FileUtils.moveFile(file, originalFile);
            } catch (IOException e) {
                Timber.e(e);
                originalFile = file;
            }
        }
        String path = AnnotationFactory.normalizedPath(originalFile);
        // No reader for the format ends the load with null before anything is saved.
        BookReader reader = readerEngines.createReaderForFormat(mimetype, path);
        if (reader != null) {
            getCloudService().getSubscription().getAccountUuid();

            if (path == null) {
                return null;
            }

            DrmInfoSource infoSource = application.getStatsTracker().retrieve(file, mimetype);
            // A DRM found while opening wins over the stats tracker's; for the license id it is
            // the reverse, and the tracker's id wins whenever it is non-null.
            DRM drm = params.drm != DRM.UNKNOWN ? params.drm : infoSource.getDrm();
            String licenseId = infoSource.getLicenseId();
            String drmId = licenseId != null ? licenseId : params.drmLicenseId;
            DrmInfo sourceInfo = new DrmInfo(drm, null, null, drmId);

            BookInfos book = null;
            // When LocalBookManager already holds a book, the file is not opened and that book
            // goes straight to updateBookInfosFromFile.
            BookInfos bookinfos = LocalBookManager.getInstance().bookInfos;

            Timber.d("#### 1. createBookInfosFromBook, book: " + bookinfos);

            if (bookinfos == null) {
                DrmSystem drmSystem = drmManager.systemFor(sourceInfo.getDrm());
                drmSystem.onBookOpened(reader, new File(path));
                BookReader.OpenMode openMode = reader.open(path);

                // Corrupted DRM info is adjusted by the DRM system; the adjusted info is written
                // to the book, while the unadjusted sourceInfo is what updateBookInfosFromFile
                // later compares against.
                DrmInfo realSourceInfo = sourceInfo.isCorrupted() ? drmSystem.adjustDrmInfo(sourceInfo) : sourceInfo;

                // PARTIAL or better lets the reader supply metadata; otherwise only LCP files get
                // a placeholder (file name as title, saved at once), and any other DRM leaves book
                // null, so the method returns null.
                if (openMode.atLeast(BookReader.OpenMode.PARTIAL)) {
                    book = reader.readBookInfos();
                } else {
                    if (drmSystem.drm == DRM.LCP) {
                        File lcpFile = new File(path);
                        Mimetypes mimeType = Mimetypes.fromName(mimetype);
                        book = new BookInfos();
                        book.setTitle(lcpFile.getName());
                        book.setFilePath(lcpFile.getAbsolutePath());
                        book.setFormatAndVersion(FormatMetadata.findByMime(mimeType.mimetype), null);
                        book.drm = DRM.LCP;
                        book.drmLicenseId = null;
                        book.drmRights = null;
                        ((GenericDocumentService) getLibrary()).save(book);
                    }
                }

                if (book != null) {
                    book.setMetadataValue(TypeMetadata.FORMAT, mimetype);
                    book.addedDate = new Date();

                    // These DRM fields come from the adjusted info and overwrite whatever the
                    // reader reported.
                    book.drm = realSourceInfo.getDrm();
                    book.drmLicenseId = realSourceInfo.getDrmAccount();
                    book.drmRights = realSourceInfo.getDrmVendor();
                    book.drmContentId = realSourceInfo.getDrmLicenseId();
                    book.setCapture(infoSource.getCapture());

                    if (addBookToLibrary) {
                        BookSynchro bookSynchro = (BookSynchro) getLibrary();

                        // Deduplicated by normalized path: an existing record replaces the freshly
                        // read one, which is then not saved, and onNewDocument fires only for new
                        // records.
                        BookInfos existingBook = bookSynchro.findBookByFilename(AnnotationFactory.normalizedPath(book.getFile()));
                        if (existingBook == null) {
                            bookSynchro.save(book);
                            bookSynchro.onNewDocument(book);
                        } else {
                            book = existingBook;
                        }

                        BookSynchroListener learningCenter = getLibrary();
                        // Covers are generated only when the reader opened the book completely.
                        if (openMode == BookReader.OpenMode.COMPLETE) {
                            DialogHelper.generateBookCover(book, reader, (BookInfosRepository) learningCenter);
                        }
                    }
                    // Failures here are logged and ignored so the load still completes.
                    try {
                        book.setMd5(book.getExpirationText());
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                // The reader is closed only on this branch; the LocalBookManager branch never
                // opened one.
                reader.close();
            } else {
                book = bookinfos;
            }

            Timber.d("#### 2. createBookInfosFromBook, book: " + book);
            if (book != null) {
                // Runs for books from both branches, including one taken from LocalBookManager.
                book = updateBookInfosFromFile(book, infoSource, sourceInfo, params);
            }
            return book;
        }
        return null;
    }

    /**
     * Builds and saves a minimal record for a file whose DRM could not be fulfilled: file name as
     * title, format from the given mime type, the given DRM, no license id or rights. It is saved
     * whether or not the caller asked to add books to the library.
     */
    public final BookInfos createBookInfosForDrm(CreateBookInfosParams params,
                                                 Mimetypes mimeType, DRM drm) {
        BookInfos book = new BookInfos();
        File file = params.file;
        book.setTitle(file.getName());
        book.setFilePath(file.getAbsolutePath());
        book.setFormatAndVersion(FormatMetadata.findByMime(mimeType.mimetype), null);

        book.drm = drm;
        book.drmLicenseId = null;
        book.drmRights = null;

        ((GenericDocumentService) getLibrary()).save(book);

        return book;
    }

    /**
     * The library is searched by normalized path first, so a known file is returned without being
     * reopened; only unknown files are loaded, with the format detected here, DRM errors thrown
     * and an empty device id.
     */
    public BookInfos getBookInfosFromFile(final File file, boolean addBookToLibrary) throws DRMException {
        Timber.d("#### getBookInfosFromFile -- file.getParentFile().getAbsolutePath() = " + file.getParentFile().getAbsolutePath());
        Timber.d("### getBookInfosFromFile -- file.getName() = " + file.getName());

        BookSynchroListener library = getLibrary();
        String key = AnnotationFactory.normalizedPath(file);
        BookInfos book = ((BookSynchro) library).findBookByFilename(key);
        Timber.d("getBookInfosFromFile: " + book);
        if (book == null) {
            book = getBookInfos(this.findFormat(file), file, addBookToLibrary, null, false, "");
        }
        Timber.d("#### <<<< getBookInfosFromFile, book = " + book);
        return book;
    }

    /** Where a download kept under this file name lands: the application's directory, as DownloadBookTask places it. */
    public String getDownloadPath(String fileName) {
        return new File(app.library.request.DeviceInfo.getInstance().getAppDirectory(), fileName).getAbsolutePath();
    }

    /**
     * The application's search engine acts as the library; callers cast it to BookSynchro,
     * GenericDocumentService or BookInfosRepository, so it must implement each of them.
     */
    public BookSynchroListener getLibrary() {
        return application.getSearchEngine();
    }

    public CloudServiceBase getCloudService() {
        return application.getCloudService();
    }

    /** The mimetype of a file, found from its name. */
    public String getFormatName(String fileName) {
        return formatRegistry.findTypeName(fileName);
    }

    /**
     * Returns the first registered mime type whose matcher accepts the file, in MimeTypes.types
     * iteration order, so when two types match, that order decides; null when none match.
     */
    public String findFormat(File file) {
        for (String mimeType : MimeTypes.types.keySet()) {
            if (MimeTypes.get(mimeType).matchesFile(file)) {
                return mimeType;
            }
        }
        return null;
    }

    /**
     * A directory is walked from depth 0 and a plain file is checked on its own; any exception or
     * StackOverflowError is logged and swallowed, so the scan ends early without this method
     * reporting the failure to the callback.
     */
    public void searchBooks(Collection<FileEntry> entries, FileEntry file, ScanProgressListener callback) {
        BookSearchWalker walker = new BookSearchWalker(this, entries, callback);
        try {
            if (file.isDirectory()) {
                walker.walkEntries(file, 0, walker.entries);
            } else {
                walker.checkEntry(file, 0, walker.entries);
            }
        } catch (Exception e) {
            Log.e("BookSearchWalker", "" + e.getMessage(), e);
        } catch (StackOverflowError e) {
            Log.e("BookSearchWalker", "" + e.getMessage(), e);
        }
    }

    /**
     * True only when MimeTypes has an entry for exactly this mime type.
     */
    public boolean isSupportedFormat(String mimeType) {
        return MimeTypes.get(mimeType) != null;
    }

    /**
     * Changes the given record in place, saves it through the task executor, then asks the library
     * screen to refresh.
     */
    public final BookInfos updateBookInfosFromFile(final BookInfos book, DrmInfoSource infoSource, DrmInfo drmInfo, CreateBookInfosParams params) {
        Timber.d("updateBookInfosFromBookFileInfo, before add: " + book.title);
        // The language code is taken from the license id and the page label from the rights key of
        // the info source.
        book.languageCode = infoSource.getLicenseId();
        book.setPageLabel(infoSource.getRightsKey());

        Pair2 formatVersion = BookInfosUtil.getFormatVersion(EvtaTraFactory.getInstance(), book);
        if (formatVersion != null) {
            book.setFormatAndVersion((MetadataItem) formatVersion.first, (String) formatVersion.second);
        }

        book.setCapture(infoSource.getCapture());

        // DRM fields are replaced only when the given DRM differs from the book's; drmInfo is the
        // unadjusted source info, so it can override values set from the adjusted info.
        if (drmInfo != null && drmInfo.getDrm() != book.getDrm()) {
            book.drm = drmInfo.getDrm();
            book.drmLicenseId = drmInfo.getDrmAccount();
            book.drmRights = drmInfo.getDrmVendor();
            book.drmContentId = drmInfo.getDrmLicenseId();
        }

        // For a file on disk the size is recomputed and the checksum either comes from params or
        // is cleared, so an earlier md5 is not kept.
        if (book.existsOnDisk()) {
            book.fileSize = book.getFile().length();
            if (StringUtils.isNotEmpty(params.checksum)) {
                book.setMd5(params.checksum);
            } else {
                book.md5 = null;
            }
        }

        AbstractCallable<BookInfos> command = new AbstractCallable<BookInfos>() {
            @Override
            public BookInfos compute() {
                // The book is always saved; it is marked pending sync, with the account uuid
                // stored as its version, only when the sync-all-books setting and the cloud sync
                // feature are both on and the book lies in the sync folder or in the folder
                // metadata item.
                final CloudServiceBase cloudService = getCloudService();
                boolean hasSyncFeature = librarySettings.syncsAllBooks() && cloudService.hasSyncFeature();

                final BookSynchroListener learningCenter = getLibrary();

                // The sync folder's metadata item is fetched or created on every save, even when
                // sync is off.
                final MetadataItem item = ((GenericDocumentService) learningCenter).getOrCreateMetadata(TypeMetadata.FOLDER, cloudService.getSyncFolder());
                boolean inSync = true;
                if (hasSyncFeature) {
                    inSync = DialogHelper.isInSyncFolder(cloudService, book)
                            || DialogHelper.isInFolder(book, (BookInfosRepository) learningCenter, item);
                }
                ((GenericDocumentService) learningCenter).save(book);
                BookInfos savedBook = book;
                if (hasSyncFeature && inSync) {
                    savedBook.version = cloudService.getSubscription().getAccountUuid();
                    ((GenericDocumentService) learningCenter).markPendingSync(Collections.singleton(savedBook));
                }
                return savedBook;
            }
        };
        // addedBook is whatever runWithResult yields for the command.
        BookInfos addedBook = ((BackgroundTaskExecutor) taskRunner).runWithResult(command);
        LibraryActivity.notifyMustRefresh();

        return addedBook;
    }
}
