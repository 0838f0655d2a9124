package app.download;

import android.util.Log;

import app.annotation.BookDao;
import app.annotation.service.BookSynchro;
import app.explorer.filesystem.DropboxFile;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.scan.ScanProgressListener;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.services.CancelException;
import common.AnnotationFactory;
import util.text.TextUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class BookSearchWalker {
    public final Collection<FileEntry> entries;
    public final BookInfosLoader facade;
    /**
     * Polled for cancellation before each file is checked, and given each directory path as scan
     * progress.
     */
    public final ScanProgressListener cancelSignal;

    public BookSearchWalker(BookInfosLoader mtoPresenter, Collection<FileEntry> libUnsyncEntries, ScanProgressListener cancelSignal) {
        facade = mtoPresenter;
        entries = libUnsyncEntries;
        this.cancelSignal = cancelSignal;
    }

    /**
     * The collection acts as both the filter and the output, so it must be mutable and shared
     * across the whole walk.
     */
    public void checkEntry(FileEntry fileEntry, int level, Collection<FileEntry> unSynchronizedFileEntries) throws IOException {
        if (cancelSignal.isCancelled()) {
            Log.i("BookSearchWalker", "cancel !!!");
            // Stops the entire walk at once; the exception carries the entry and the depth that
            // had been reached.
            throw new CancelException(fileEntry, level);
        }
        // Skips directories, hidden files, names with no known format, .acsm files and entries
        // already collected, so each file is added at most once.
        if (!fileEntry.isFile() || fileEntry.isHidden() || facade.getFormatName(fileEntry.getName()) == null || fileEntry.getName().endsWith(".acsm") || unSynchronizedFileEntries.contains(fileEntry)) {
            return;
        }

        BookInfos bookInfos = null;
        if (fileEntry instanceof LocalFile) {
            BookSynchro bookSynchro = (BookSynchro) facade.getLibrary();
            File file = ((LocalFile) fileEntry).file;
            BookSynchro synchroImpl = bookSynchro;
            bookInfos = synchroImpl.findBookByFilename(file.getAbsolutePath());
            if (bookInfos == null) {
                // No book at this path: look for one with a close name, the same size and the same checksum
                List<BookInfos> books = synchroImpl.getAllDocuments();
                String fileName = file.getName();
                long length = file.length();
                // Computed lazily, at most once per file, and only if some candidate has an equal
                // size and a name distance below 7.
                String checksum = null;
                for (BookInfos candidate : books) {
                    int distance = levenshteinDistance(fileName, candidate.fileName);
                    // For example, "book.epub" against "book (1).epub" has distance 4, so it
                    // qualifies when the sizes are equal.
                    if (length == candidate.getFileSize().longValue() && distance < 7) {
                        if (checksum == null) {
                            checksum = AnnotationFactory.computeChecksum(file);
                        }
                        // The first candidate whose stored md5 equals the file's checksum wins,
                        // and the search stops there.
                        if (TextUtils2.areEqual("md5://" + checksum, candidate.getMd5())) {
                            bookInfos = candidate;
                            break;
                        }
                    }
                }
            }
        } else if (fileEntry instanceof DropboxFile) {
            DropboxFile dropboxFile = (DropboxFile) fileEntry;
            BookSynchro bookSynchro = (BookSynchro) facade.getLibrary();
            bookInfos = bookSynchro.findBookByFilename(dropboxFile.name);
            // A record found by name whose file is gone from disk counts as no match.
            if (bookInfos != null && !bookInfos.existsOnDisk()) {
                bookInfos = null;
            }
        }
        // Entries of any other FileEntry type never get a record, so they are always added here.
        if (bookInfos == null) {
            unSynchronizedFileEntries.add(fileEntry);
        }
    }

    /**
     * Children are handled in listing order. Each directory is reported before it is descended
     * into, and level rises by one per depth.
     */
    public void walkEntries(FileEntry rootEntry, int level, Collection unSynchronizedFileEntries) throws IOException {
        for (FileEntry fileEntry : rootEntry.listChildren()) {
            if (fileEntry.isDirectory()) {
                cancelSignal.onBookFound(fileEntry.path());
                walkEntries(fileEntry, level + 1, unSynchronizedFileEntries);
            } else {
                checkEntry(fileEntry, level + 1, unSynchronizedFileEntries);
            }
        }
    }

    /**
     * Edit distance between two strings; both must be non-null.
     */
    private static int levenshteinDistance(String s, String t) {
        if (s == null || t == null) {
            throw new IllegalArgumentException("Strings must not be null");
        }
        int n = s.length();
        int m = t.length();
        if (n == 0) {
            return m;
        }
        if (m == 0) {
            return n;
        }
        // Swapping makes s the shorter string, so the two rows need only min(n, m) + 1 cells.
        if (n > m) {
            String tmp = s;
            s = t;
            t = tmp;
            n = m;
            m = t.length();
        }
        // Only two rows are kept. Row j holds the distances from each prefix of s to the first j
        // characters of t; for "kitten" and "sitting" the final result is 3.
        int[] previous = new int[n + 1];
        int[] current = new int[n + 1];
        for (int i = 0; i <= n; i++) {
            previous[i] = i;
        }
        for (int j = 1; j <= m; j++) {
            char tj = t.charAt(j - 1);
            current[0] = j;
            for (int i = 1; i <= n; i++) {
                int cost = s.charAt(i - 1) == tj ? 0 : 1;
                // This takes the cheapest of an insertion, a deletion, or a substitution (cost 1)
                // or match (cost 0) from the diagonal.
                current[i] = Math.min(Math.min(current[i - 1] + 1, previous[i] + 1), previous[i - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // After the last swap, previous holds the final row, so its last cell is the distance
        // between the whole strings.
        return previous[n];
    }
}
