/*
 * Binds a book's data to its detail views and runs the actions those views trigger. The cloud
 * button's icon and label come from the book's synchro state. The file path row's icon and click
 * handler depend on whether the file is on disk and whether storage may be written. The
 * shared-with text comes from the book's active sharings. Covers load through DialogHelper, and an
 * optional background query updates the cloud button on the main thread. Moving a file opens a
 * folder picker that returns a result. Setting a cover saves, uploads and marks it, then clears
 * Glide's disk cache and posts a UI refresh.
 */
package app.annotation.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.cloud.CloudServiceBase;
import app.cloud.share.ShareServiceContract;
import app.annotation.BookDao;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;
import app.device.ids.SynchroIconProvider;
import app.download.LibraryDataManager;
import app.drm.activation.DrmManager;
import app.eula.MathUtils.DialogHelper;
import app.eula.MathUtils.Permissions2;
import app.cover.CoverStore;
import app.cache.document.Document2;
import app.cache.synchro.SynchroSource;
import app.ui.DeviceRoots;
import app.ui.ViewUtils;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.explorer.FolderPickerActivity;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import com.bumptech.glide.Glide;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

/**
 * This class contains the logic common to the DocumentInfos data and views
 */
public class BookInfosPresenter extends DocumentInfosBinder {

    /**
     * The same repository passed to the base class; setCover casts it to BookSynchro, so it must
     * be one whenever a cover is set.
     */
    public final BookInfosRepository cloudManager;
    public final DrmManager config;
    /**
     * Supplies canSync and the sync folder for moveFile, and the subscription whose account id
     * BookInfosView reads.
     */
    public final CloudServiceBase settings;
    public boolean languageChanged;
    public boolean coverShown;
    /**
     * Glide instance for this context; setCover clears its disk cache so a replaced cover is not
     * served from the cache.
     */
    public final Glide imageManager;

    public BookInfosPresenter(final MnoActivity activity, final BookInfosRepository cloudManager, ShareServiceContract shareService, SynchroIconProvider<BookInfos> synchroIconProvider, final CloudServiceBase settings) {
        super(activity, cloudManager, shareService, synchroIconProvider);
        this.cloudManager = cloudManager;
        this.settings = settings;
        // The activity's app component must be a LibraryDataManager, otherwise this cast throws
        // ClassCastException during construction.
        LibraryDataManager libraryDataManager = (LibraryDataManager) activity.getAppComponent();
        this.config = libraryDataManager.synchroManager;
        this.imageManager = Glide.get(activity);
    }

    /**
     * The cast throws ClassCastException for any document that is not a BookInfos.
     */
    @Override
    public BookInfos getBookInfos(Document2 document) {
        return (BookInfos) document;
    }

    /**
     * Always reports not ready.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Builds a popup item with the localized title and icon; its click listener is given both the
     * popup host and the runnable to run when the item is chosen.
     */
    public final app.quickaction.QuickActionItem createAction(app.quickaction.QuickActionPopup actionHost, int title, int icon, final Runnable runnable) {
        return new app.quickaction.QuickActionItem(
                activity.getString(title),
                AppCompatResources.getDrawable(activity, icon),
                false,
                new DismissAndRunClickListener(actionHost, runnable));
    }

    /**
     * Shows the button only when synchro is enabled for the book and the state's ordinal yields a
     * non-zero icon; the start drawable and the label both come from that ordinal. Ordinals above
     * 4, or a provider returning 0, leave the button gone.
     */
    public void updateCloudButton(BookInfos book, SynchroState state, Button processButton) {
        final SynchroIconProvider<BookInfos> syncIconProvider = this.actionFactory;
        final SynchroSource<BookInfos> synchro = this.synchroStateProvider;
        final Context context = this.activity;
        // Checked first, so a book without synchro hides the button whatever its state.
        if (!syncIconProvider.isSynchroEnabled(book)) {
            ViewUtils.setGone(processButton);
            return;
        }
        if (processButton == null) {
            return;
        }

        // A null state leaves the button exactly as it was, neither hidden nor updated.
        if (state == null) {
            return;
        }

        // True when the file is not remote yet the book counts as synchronized; it selects the
        // alert icon at ordinal 0 and is passed to getPendingIcon at ordinal 2 for books without
        // URMS protection.
        boolean failed = !state.isFileRemote() && synchro.isSynchronized(book);
        // Zero means no icon; it stays zero for any ordinal outside 0 to 4.
        int cloudIconId = 0;
        switch (state.ordinal()) {
            case 0:
                // Example: ordinal 0, file not remote, book synchronized, so failed is true; the
                // button gets the alert icon and, below, the local label.
                cloudIconId = failed ? R.drawable.alert_icon_round : R.drawable.cloud_icon_unsynced;
                break;
            case 1:
                cloudIconId = syncIconProvider.getBookIcon(book, false);
                break;
            case 2:
                if (book.isUrmsProtected()) {
                    cloudIconId = R.drawable.cloud_icon_synced;
                } else {
                    cloudIconId = syncIconProvider.getPendingIcon(false, failed);
                }
                break;
            case 3:
                cloudIconId = syncIconProvider.getPendingIcon(false, false);
                break;
            case 4:
                cloudIconId = syncIconProvider.getBookIcon(book, false);
                break;
            default:
                break;
        }

        boolean visBtn = cloudIconId != 0;

        ViewUtils.setVisibleOrGone(processButton, visBtn);

        if (visBtn) {
            ViewUtils.setStartDrawable(processButton, cloudIconId);

            String title = null;
            switch (state.ordinal()) {
                case 0:
                    title = context.getString(R.string.cloud_local_label);
                    break;
                case 1:
                    title = context.getString(R.string.cloud_remote_title);
                    break;
                case 2:
                    title = context.getString(R.string.cloud_synchronized);
                    break;
                case 3:
                    // Ordinals 3 and 4 reuse the labels of ordinals 2 and 1, with a trailing
                    // ellipsis.
                    title = context.getString(R.string.cloud_synchronized) + "...";
                    break;
                case 4:
                    title = context.getString(R.string.cloud_remote_title) + "...";
                    break;
                default:
                    break;
            }

            // Null only for ordinals outside 0 to 4, which have already hidden the button, so a
            // visible button always gets a label.
            if (title != null) {
                processButton.setText(title);
            }
        }
    }

    /** Opens the book in the reader. */
    public void openBook(final BookInfos bookInfos) {
        // Builds the request with the Library activity type and hands it to BookOpener.
        app.device.ids.BookOpener.openBook(app.library.request.OpenBookRequest.create(activity, bookInfos,
                com.ixrovel.android.library.activities.MnoActivityType.Library));
    }

    /** Once the book was shared: shows the members it is shared with, hidden when there is none. */
    public void updateDownloadState(final BookInfos bookInfos, final TextView sharedWith) {
        // An absent view skips the sharing lookup entirely.
        if (sharedWith == null) {
            return;
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        // Sharings whose other party has no known member are skipped; each member found
        // contributes its display name, or its email when the name is null.
        for (app.cloud.share.BookSharing sharing : libraryRepo.getActiveSharings(bookInfos)) {
            com.ixrovel.cloud.share.GroupMember member = libraryRepo.getMember(sharing.getOtherUuid());
            if (member != null) {
                names.add(member.getDisplayName() != null ? member.getDisplayName() : member.getEmail());
            }
        }
        // Example: two names found give "first, second"; with none the text is empty and the view
        // is gone.
        sharedWith.setText(android.text.TextUtils.join(", ", names));
        ViewUtils.setVisibleOrGone(sharedWith, !names.isEmpty());
    }

    public void loadCover(final BookInfos bookInfos, final ImageView imageView, TextView processButton) {
        // The cover is read from the file CoverStore assigns to the book, passed as a file URI;
        // the callback receives the drawable once it is loaded.
        DialogHelper.loadCover(imageView, null, CoverStore.instance.getCoverFile(bookInfos).toURI().toString(), activity, new CoverImageCallback(this, imageView)::onDrawableReady);
        // Without a button only the cover loads; bindBook uses this form.
        if (processButton != null) {
            // The supplier runs on the io scheduler when subscribed, and SynchroStateConsumer
            // receives its result on the main thread, where views may be touched; errors go to
            // RxJava's missing-error handler and completion does nothing.
            new ObservableDefer<>(new AnnotationSupplier(this, bookInfos))
                .compose(activity.getScheduler())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SynchroStateConsumer(this, bookInfos, processButton),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION);
        }
    }

    /**
     * fileName must be non-null because it is set unconditionally; filePath and fileSize may be
     * absent.
     */
    public void bindFileInfos(final BookInfos bookInfos, TextView filePath, TextView fileName, TextView fileSize, boolean openBookInOtherApp) {
        final boolean syncEnabled = bookInfos.getSynchroState().notLocal();
        final boolean syncPending = bookInfos.existsOnDisk();
        fileName.setText(bookInfos.fileName);
        // Moving or locating the file needs storage permission, and both are turned off when the
        // book opens in another app.
        final boolean editable = app.ui.PermissionChecks.INSTANCE.hasStoragePermission(activity) && !openBookInOtherApp;
        String s = "initFileInfos, filePathTextView: " + filePath;
        if (filePath != null) {
            // Cleared first so a listener from an earlier bind does not survive a branch that sets
            // none.
            filePath.setOnClickListener(null);
            if (bookInfos.getFilePath() != null) {
                filePath.setText(bookInfos.getFilePath());
            }

            // Branch order: if the file is on disk, editable gets the move icon and handler,
            // otherwise no icon with the infos handler; else a non-local book gets the archived
            // icon with no handler; else editable gets the search icon and file picker; else the
            // alert icon.
            if (syncPending) {
                if (editable) {
                    setFileIcon(filePath, R.drawable.file_move_icon_round);
                    filePath.setOnClickListener(new BookClickListener(this, bookInfos));
                } else {
                    setFileIcon(filePath, -1);
                    filePath.setOnClickListener(new BookInfosClickListener(this, bookInfos));
                }
            } else if (syncEnabled) {
                setFileIcon(filePath, R.drawable.file_archived_icon_round);
            } else if (editable) {
                setFileIcon(filePath, R.drawable.file_search_icon_round);
                filePath.setOnClickListener(new FilePickerClickListener(this, bookInfos));
            } else {
                setFileIcon(filePath, R.drawable.alert_icon_round);
            }
        }
        if (fileSize != null) {
            final Context context = fileSize.getContext();
            Long size = bookInfos.getFileSize();
            // A stored size of 0 falls back to the on-disk length; for example, 0 with a
            // 1,048,576-byte file shows that length as formatted by DialogHelper.
            if (size == 0L && bookInfos.existsOnDisk()) {
                size = bookInfos.getFile().length();
            }
            fileSize.setText(DialogHelper.formatSize(context, size));
        }
    }

    /**
     * Starts a folder picker with request code 2, so the chosen folder comes back through the
     * activity's result callback under that code.
     */
    public final void moveFile(final BookInfos book) {
        final File file = book.getFile();
        // When syncing is possible and the book is not local, the picker is restricted to the sync
        // folder; otherwise that extra is null.
        final boolean useRestrictedPath = settings.canSync() && book.getSynchroState().notLocal();
        final String restrictedDir = useRestrictedPath ? settings.getSyncFolder() : null;
        // A bare file name has no parent (for example "a.epub" gives null), so the default root is
        // used instead.
        final String defaultDir = file.getParent() != null ? file.getParent() : DeviceRoots.getDefaultRoot().getAbsolutePath();
        final Context context = activity;
        final String fileName = file.getName();
        final Intent intent = new Intent(context, FolderPickerActivity.class);
        final File startFolder = new File(defaultDir);
        // Fall back to the default root when the book's folder cannot be written to
        if (startFolder.exists() && startFolder.canWrite()) {
            intent.putExtra("START_FOLDER", defaultDir);
        } else {
            intent.putExtra("START_FOLDER", DeviceRoots.getDefaultRoot().getAbsolutePath());
        }
        intent.putExtra("RESTRICTED_FOLDER", restrictedDir);
        // The title reads as the localized move word, a space, then the file name.
        intent.putExtra("TITLE", context.getString(R.string.move) + " " + fileName);
        intent.putExtra("WRITE_ACCESS", true);
        this.activity.startActivityForResult(intent, 2);
    }

    /**
     * A null bitmap does nothing. The bitmap is saved before it is recycled, because a recycled
     * bitmap can no longer be drawn or compressed.
     */
    public void setCover(final BookInfos book, final Bitmap cover) {
        if (cover != null) {
            CoverStore.instance.saveCover(book, cover);
            BookSynchro bookSynchro = (BookSynchro) cloudManager;
            // Uploads the book's files and then marks the cover as uploading, which requires the
            // synchro's document cache to be a BookDao.
            bookSynchro.uploadBookFiles(book);
            ((BookDao) bookSynchro.documentCache).markUploading(book, CloudFileType.COVER);
            cover.recycle();
            // Glide's clearDiskCache must run off the main thread, so setCover is expected to be
            // called there; the UI refresh is posted back with runOnUiThread.
            this.imageManager.clearDiskCache();
            activity.runOnUiThread(new FlushRunnable(this));
        }
    }

    /**
     * -1 removes all compound drawables; any other value is a drawable resource placed at the
     * right edge.
     */
    public final void setFileIcon(final TextView textView, final int icon) {
        if (icon == -1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            final Context context = textView.getContext();
            final Drawable locationIcon = AppCompatResources.getDrawable(context, icon);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, locationIcon, null);
        }
    }

}
