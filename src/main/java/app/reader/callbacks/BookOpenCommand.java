package app.reader.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.google.common.collect.ImmutableMap;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.exceptions.BookInfosMissingInIntentException;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.reader.OpenError;
import com.ixrovel.utils.ImportCoverScheduleStrategy;

import app.annotation.service.BookSynchro;
import app.bookinfos.util.BookInfosUtil;
import app.cache.synchro.GenericDocumentService;
import app.eula.LocalBookManager;
import app.eula.MathUtils;

import logging.core.AppLogger;

import java.io.File;

/**
 * Resolves the BookInfos to open from an intent (book id, content uri or shortcut)
 * and throws BookInfosMissingInIntentException when no book could be found.
 */
public class BookOpenCommand {

    /**
     * JSON history string; fromIntent substitutes "{}" when the extra is absent.
     */
    public final String history;
    /**
     * Reset to None at the start of resolve; later set to FileNotFound, MissingUri or
     * InvalidBookId depending on which lookup failed.
     */
    public OpenError openError;
    public BookInfos bookInfos;
    public final boolean reload;
    public MnoActivityType activityOrigin;
    /**
     * Set only by findBookById, to the id of a book that exists in the store but is not available.
     */
    public int fileNotFoundId;
    public Intent intent;
    public final Uri bookUri;
    public final int annotationOwnerId;
    public final BookariApplication application;
    public final String location;

    public BookOpenCommand(Uri bookInfoUri, String location, int annotationOwnerId, String jsonHistory, boolean reload) {
        this.bookUri = bookInfoUri;
        this.location = location;
        this.annotationOwnerId = annotationOwnerId;
        this.history = jsonHistory;
        this.reload = reload;

        // Taken from the singleton at construction; every lookup in resolve and findBookById goes
        // through it.
        application = BookariApplication.instance;
    }

    public static BookOpenCommand fromIntent(Intent intent) throws BookInfosMissingInIntentException {
        String history = intent.getStringExtra("HISTORY");
        BookOpenCommand bookOpenCommand = new BookOpenCommand(intent.getData(),
                intent.getStringExtra("LOCATION"),
                intent.getIntExtra("ANNOTATION_OWNER_ID", 0),
                history == null ? "{}" : history,
                intent.getBooleanExtra("RELOAD", false));
        // resolve throws by itself when the intent has no data uri; any other failure leaves
        // bookInfos null and is turned into the same exception here, so a returned command always
        // has a non-null bookInfos.
        bookOpenCommand.resolve(intent);
        if (bookOpenCommand.bookInfos == null) throw new BookInfosMissingInIntentException(intent, bookOpenCommand);
        return bookOpenCommand;
    }

    public final BookInfos findBookById(int bookId) {
        // A null result passes through untouched and leaves openError as it was, which lets
        // callers tell an unknown id apart from a known book whose file is missing.
        BookInfos book = (BookInfos) ((GenericDocumentService) application.getProgressTracker()).getDocument(bookId);
        // A known but unavailable book is dropped to null and recorded as FileNotFound along with
        // its id.
        if (book != null && !isAvailable(book)) {
            AppLogger.warn("Failed to find book " + book.getTitle());
            openError = OpenError.FileNotFound;
            fileNotFoundId = bookId;

            AppLogger.info("setting book to null ");
            book = null;
        }
        if (book != null)
            AppLogger.info("Found book by ID, Book id: " + book.id + ", filename: " + book.fileName + ", " + book.getFilePath() + ", Last read page: " + book.currentPage);

        return book;
    }

    public void resolve(Intent intent) throws BookInfosMissingInIntentException {
        this.intent = intent;
        openError = OpenError.None;
        int bookId = 0;
        String book = LocalBookManager.bookFileName;
        BookInfos bookInfos = LocalBookManager.getInstance().bookInfos;

        // If no book is held yet, openSingleBook is tried once before falling back to the intent.
        if (bookInfos == null) {
            LocalBookManager.getInstance().openSingleBook();
            bookInfos = LocalBookManager.getInstance().bookInfos;
        }
        // The report does not stop resolution; the intent data is still tried afterwards.
        if (bookInfos == null) {
            BookInfosUtil.reportErrorWithMetadata(new Exception("No bookInfos to open"), ImmutableMap.<String, String>builder().put("intent", BookInfosUtil.toStringSafe(intent)).build());
        }

        // Stays true unless the book already has a format value.
        boolean autoRefresh = true;
        if (bookInfos == null) {
            Uri contentsUri = intent.getData();
            if (contentsUri == null) {
                openError = OpenError.MissingUri;
                throw new BookInfosMissingInIntentException(intent, this);
            }
            AppLogger.info("Open bookInfos " + contentsUri);

            if (hasScheme("content", intent)) {
                AppLogger.info("Open book, bookActivityOrigin = OTHER");
                activityOrigin = MnoActivityType.Other;
                try {
                    File file = MathUtils.DialogHelper.getFileFromUri(application.getContentResolver(), contentsUri);
                    // Covers are generated at load only under the ALWAYS strategy; any exception
                    // is logged and leaves bookInfos null.
                    bookInfos = application.loadBookInfos(file, application.getCoverSaveStrategy() == ImportCoverScheduleStrategy.ALWAYS);
                } catch (Exception e) {
                    AppLogger.warn("Failed to get contents: ", e);
                }
            } else if (hasScheme("book", intent)) {
                book = contentsUri.toString();
                book = book.replace("book://", "");
                AppLogger.info("Open book, BookInfosCursor.SCHEME_BOOK, bookId: " + book);
                try {
                    bookInfos = findBookById(Integer.parseInt(book));
                } catch (NumberFormatException ex) {
                    AppLogger.warn("Unable to open " + book);
                    openError = OpenError.InvalidBookId;
                }
            } else {
                activityOrigin = MnoActivityType.Other;
                String filePath = contentsUri.getPath();
                // -1 marks that the shortcut carried no book id extra.
                bookId = intent.getIntExtra("SHORTCUT_BOOK_ID_EXTRA", -1);
                AppLogger.info("Opening book through shortcut, BOOK ID: " + bookId + ", FILE PATH: " + filePath);

                // The filename lookup runs only without an id; with an id, bookInfos is still null
                // here, so the id branch below is taken.
                if (bookId == -1) {
                    // Finding book id by file path ...
                    bookInfos = ((BookSynchro) application.getProgressTracker()).findBookByFilename(contentsUri.getPath());
                }
                if (bookInfos != null && !isAvailable(bookInfos)) {
                    AppLogger.warn("Opening book through shortcut, found book by FILENAME, but no file available: " + bookInfos.id + ", filename: " + bookInfos.fileName + ", " + bookInfos.getFilePath() + "Last read page: " + bookInfos.currentPage);
                }
                // When the filename lookup found nothing or an unavailable book and an id was
                // supplied, the id lookup replaces the result.
                if (bookInfos == null || !isAvailable(bookInfos)) {
                    if (bookId != -1) {
                        AppLogger.warn("Opening book through shortcut, failed to find book by FILENAME, trying by id from intent");
                        bookInfos = findBookById(bookId);
                    }
                } else {
                    AppLogger.warn("Opening book through shortcut, found book by FILENAME, Book id: " + bookInfos.id + ", filename: " + bookInfos.fileName + ", " + bookInfos.getFilePath() + "Last read page: " + bookInfos.currentPage);
                }
            }
        }
        if (bookInfos != null) {
            AppLogger.info("--> Book id: " + bookInfos.id + "Last read page: " + bookInfos.currentPage);

            // Refresh only when no cover file exists and the book is available. A missing format
            // is detected from the file and stored with autoRefresh left true; a known format sets
            // it false.
            if (!app.files.FileKt.exists(app.cover.CoverStore.instance.getCoverFile(bookInfos)) && isAvailable(bookInfos)) {
                if (bookInfos.getFormatValue() == null) {
                    String format = application.bookInfosLoader.findFormat(bookInfos.getFile());
                    bookInfos.setMetadataValue(TypeMetadata.FORMAT, format);
                } else {
                    autoRefresh = false;
                }
                // Runs blocking, so resolve returns only after the refresher has finished.
                BookInfosUtil.runBlocking(new BookInfosRefresher(this, bookInfos, autoRefresh));
            }
        }
        // Assigned even when null, which fromIntent then reports as missing.
        this.bookInfos = bookInfos;
    }

    public final boolean hasScheme(String scheme, Intent intent) {
        // An intent with no scheme never matches.
        return intent.getScheme() != null && intent.getScheme().equals(scheme);
    }

    public final boolean isAvailable(BookInfos bookInfos) {
        if (bookInfos == null) return false;

        // A URMS book with a content id counts as available without any local file.
        if (bookInfos.getDrm() == DRM.URMS && bookInfos.drmContentId != null) return true;
        // A book missing on disk is rejected only when its synchro state's notLocal() is false;
        // otherwise it is still considered available.
        if (!bookInfos.existsOnDisk()) {
            if (!bookInfos.getSynchroState().notLocal()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // The intent and application fields are left out of this text.
        return "BookOpenCommand{" +
                "bookUri='" + bookUri + '\'' +
                ", location='" + location + '\'' +
                ", annotationOwnerId=" + annotationOwnerId +
                ", history='" + history + '\'' +
                ", bookInfos=" + bookInfos +
                ", reload=" + reload +
                ", openError=" + openError +
                ", bookActivityOrigin=" + activityOrigin +
                ", fileNotFoundId=" + fileNotFoundId +
                '}';
    }
}
