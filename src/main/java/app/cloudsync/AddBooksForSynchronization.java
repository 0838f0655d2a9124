/*
 * Decides which books can be assigned to the cloud account, based on where they sit relative to
 * the account's sync folder. syncCollection first collects the books outside that folder. With
 * none, it runs the base assign-callback-sync flow. Otherwise it defers to the user through a
 * dialog when showMoveDialog is set, or starts a BookMoveTask directly. assignAccountAndSave drops
 * outside books that are not in the root folder item, and drops books it cannot store, before
 * handing the rest to the base class.
 */
package app.cloudsync;

import app.annotation.service.BookInfosRepository;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroWriter;
import app.cloud.CloudServiceBase;
import app.device.ids.ContextDialogHost;
import app.eula.MathUtils;
import app.metadata.model.MetadataItem;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Assigns books to the cloud account and handles the books that are outside the sync folder.
 */
public class AddBooksForSynchronization extends BaseSyncTask<BookInfos> {

    /**
     * Cast to GenericDocumentService in partitionByFolder, so at runtime it must also be one, or
     * that cast throws ClassCastException.
     */
    public final BookInfosRepository bookRepository;
    /**
     * Whether a dialog may be shown to inform the user of books outside the folder
     */
    public final boolean showMoveDialog;

    /**
     * Activity-based constructor; the activity is what lets syncCollection show the outside-folder
     * dialog, and a null callback is replaced with a no-op by the base class.
     */
    public AddBooksForSynchronization(MnoActivity activity,
                                      Runnable callback,
                                      CloudServiceBase accountProvider,
                                      SynchroWriter<BookInfos> repository,
                                      BookInfosRepository bookRepository,
                                      boolean startSync,
                                      boolean showMoveDialog) {
        super(activity, callback, accountProvider, repository, startSync);
        this.bookRepository = bookRepository;
        this.showMoveDialog = showMoveDialog;
    }

    /**
     * Context-only constructor leaves activity null, so with showMoveDialog set and outside books
     * present syncCollection only logs a warning: nothing is assigned, synced or called back.
     */
    public AddBooksForSynchronization(Context context,
                                      CloudServiceBase accountProvider,
                                      SynchroWriter<BookInfos> repository,
                                      BookInfosRepository bookRepository,
                                      boolean startSync,
                                      boolean showMoveDialog) {
        super(context, accountProvider, repository, startSync);
        this.bookRepository = bookRepository;
        this.showMoveDialog = showMoveDialog;
    }

    /**
     * The whole collection, not just the outside books, travels on to the dialog listeners or the
     * BookMoveTask, so they can finish the full request.
     */
    @Override
    public void syncCollection(final Collection<BookInfos> collection) {
        final List<BookInfos> outsideBooks = excludeOutsideFolder(collection);

        if (outsideBooks.isEmpty()) {
            super.syncCollection(collection);
        } else {
            if (showMoveDialog) {
                if (activity != null) {
                    AlertDialog.Builder builder = MathUtils.DialogHelper.createDialogBuilder(context);
                    builder.setTitle(R.string.cloud_synchronize);
                    builder.setMessage(context.getString(R.string.cloud_synchronize_outside_parent_folder, accountProvider.getSyncFolder()));
                    // Yes starts a BookMoveTask on the activity with the outside books and the
                    // full collection.
                    builder.setPositiveButton(R.string.yes, new StartSyncClickListener(this, collection, outsideBooks));
                    // No only runs the callback; no book is assigned or synced.
                    builder.setNegativeButton(R.string.no, new RunCallbackClickListener(this));
                    // Cancelling behaves like No.
                    builder.setOnCancelListener(new CancelSyncListener(this));
                    MathUtils.DialogHelper.showDialog(activity, builder);
                } else {
                    Log.w("AddBooksForSynchronization", "displayFileMovingDialog requires mnoActivity to be not null!!");
                }
            } else {
                // Without a dialog the move task runs at once, hosted by a ContextDialogHost
                // because activity may be null here.
                new BookMoveTask(this, outsideBooks, collection).execute(new ContextDialogHost(context));
            }
        }
    }

    @Override
    public void assignAccountAndSave(Collection<BookInfos> collection) {
        // Exclude books outside the root account folder.
        List<BookInfos> outsideBooks = excludeOutsideFolder(collection);

        // The HashSet copy removes duplicates by BookInfos equality and leaves the caller's
        // collection untouched.
        Set<BookInfos> booksToSynchronize = new HashSet<>(collection);
        if (!outsideBooks.isEmpty()) {
            // Only outside books that are also not in the root folder are removed. With A in the
            // sync folder, B outside but in the root folder, and C outside and not in the root
            // folder, the set becomes {A, B}.
            BookSetPair folder = partitionByFolder(outsideBooks);
            booksToSynchronize.removeAll(folder.skippedBooks);
        }

        // Keep only the books that can be synchronized.
        Iterator<BookInfos> iterator = booksToSynchronize.iterator();
        while (iterator.hasNext()) {
            BookInfos book = iterator.next();
            // A book counts as stored if it has a uuid or its file exists on disk.
            boolean inStore = book.hasUuid() || book.existsOnDisk();
            // ACSM and LCPL formats are dropped even when stored, along with books that are
            // neither.
            if (!inStore || book.getFileFormat() == FileFormat.ACSM || book.getFileFormat() == FileFormat.LCPL) {
                iterator.remove();
            }
        }

        // May receive an empty set, in which case the base method returns before touching the
        // subscription.
        super.assignAccountAndSave(booksToSynchronize);
    }

    /**
     * @param collection list of book infos to check
     * @return a list of the book infos that are outside the sync folder
     */
    public final List<BookInfos> excludeOutsideFolder(Collection<BookInfos> collection) {
        // Keeps input order and returns an empty list, never null, for an empty collection.
        List<BookInfos> outsideBooks = new ArrayList<>();
        // List the books added that are outside of parent/root folder.
        for (BookInfos bookInfos : collection) {
            if (!MathUtils.DialogHelper.isInSyncFolder(accountProvider, bookInfos)) {
                outsideBooks.add(bookInfos);
            }
        }
        return outsideBooks;
    }

    /**
     * @param outsideBooks books to be partitioned
     * @return the pair (books inside the user root folder, books outside)
     */
    @NonNull
    public BookSetPair partitionByFolder(List<BookInfos> outsideBooks) {
        // allBooks receives books found in the root folder and skippedBooks the rest, so the two
        // sets together hold every input book.
        BookSetPair result = new BookSetPair();
        // The root folder item is resolved once from the account's sync folder name, and every
        // book is tested against that same item.
        MetadataItem rootFolderItem = ((GenericDocumentService) bookRepository).getOrCreateMetadata(TypeMetadata.FOLDER, accountProvider.getSyncFolder());
        for (BookInfos bookInfos : outsideBooks) {
            boolean inRoot = MathUtils.DialogHelper.isInFolder(bookInfos, bookRepository, rootFolderItem);
            if (inRoot) {
                result.allBooks.add(bookInfos);
            } else {
                result.skippedBooks.add(bookInfos);
            }
        }
        return result;
    }
}
