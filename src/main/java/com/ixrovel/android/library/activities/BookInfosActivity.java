package com.ixrovel.android.library.activities;

import app.eula.MathUtils;
import app.annotation.ui.BookInfosPresenter;
import app.annotation.ui.BookInfosView;
import app.annotation.ui.HideOnErrorConsumer;
import app.annotation.ui.LcpLicenseLoader;
import app.annotation.ui.LcpStatusConsumer;
import app.download.LibraryDataManager;
import app.library.dialogs.RenameFileManager;
import app.device.ids.DialogHost;
import app.ui.BookReaderState;
import app.ui.LoadingTask;
import app.ui.StoragePaths;
import app.ui.ViewUtils;
import app.cloud.CloudServiceBase;
import app.cloud.share.BookSharing;
import app.cloud.share.CloudShareService;
import app.cloud.share.SharedBooksResult;
import app.library.LibraryDataManagerBase;
import app.drm.activation.DrmSystem;
import app.drm.lcp.LcpDrmPlugin;
import app.cover.CoverStore;
import app.bookinfos.util.BookInfosUtil;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.BookInfosRepository;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.FileFormat;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.ixrovel.utils.ImportCoverScheduleStrategy;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;

public class BookInfosActivity extends DocumentInfosActivity<BookInfos, BookSharing, BookInfosPresenter> {
    /**
     * Non-null only when the shown book has the same id as the book held in the application's
     * BookReaderState. It decides whether DRM permissions are shown and sets the flag passed to
     * BookInfosView.
     */
    public BookReader reader;
    /**
     * Created in onCreate from the view state and presenter. The folder-move result uses it to
     * confirm and perform a file rename.
     */
    public RenameFileManager coverHelper;
    public BookInfosView viewState;
    public BookInfosPresenter presenter;

    public enum DialogType {
        RATING,
        TITLE,
        PUBLISHER,
        SERIE,
        FILENAME
    }

    /**
     * Decodes the picked image from the result intent's URI in two passes. The first pass reads
     * only the bounds; the second decodes with a power-of-two sample size so both sides stay at or
     * near 1024 pixels or more. Failures are only logged, and setCover is called after the try
     * block either way, so a failed load passes a null image.
     */
    public static void setCoverFromIntent(BookInfosActivity activity, Intent data) {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = data.getData();
        Bitmap image = null;
        ParcelFileDescriptor pfd = null;
        try {
            pfd = resolver.openFileDescriptor(uri, "r");
            FileDescriptor fd = pfd.getFileDescriptor();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding fills outWidth and outHeight without
            // allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, o);
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int scale = 1;
            // Halve the sample size until either side would drop below 1024 pixels
            while (true) {
                // Example: a 4000x3000 image gives 2000 and 1500, both at least 1024, so scale
                // becomes 2. The next pass gives 1000, which stops the loop, so the image is
                // decoded at 2000x1500. A 2000-pixel-wide image stops at the first check and keeps
                // scale 1.
                width_tmp /= 2;
                if (width_tmp < 1024) {
                    break;
                }
                height_tmp /= 2;
                if (height_tmp < 1024) {
                    break;
                }
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The same descriptor is decoded a second time, now with the computed sample size.
            Bitmap decoded = BitmapFactory.decodeFileDescriptor(fd, null, o2);
            pfd.close();
            image = decoded;
        } catch (Exception e2) {
            Log.e("Bitmaps", "Failed to load image.", e2);
        } finally {
            // Closing here as well releases the descriptor when opening or decoding throws before
            // the close above.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    Log.e("Bitmaps", "" + e.getMessage(), e);
                    Log.e("Bitmaps", "Error closing ParcelFile Descriptor");
                }
            }
        }
        activity.presenter.setCover(activity.document, image);
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.BOOK;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e("BookInfosActivity", "thread: " + Thread.currentThread().getName());
        // onSuccess and onError both dismiss the task's dialog and call refreshAfterResult, so the
        // view refreshes however the task ends. createTask itself always returns null.
        new LoadingTask<Boolean>() {
            @Override
            @TargetApi(19)
            public Observable<Boolean> createTask() {
                // Only a result code of -1 is handled. Any other code does nothing, and the base
                // class does not see it either.
                if (resultCode == -1) {
                    BookInfos bookInfos;
                    BookInfosRepository bookInfosRepository;
                    CloudServiceBase cloudService;
                    switch (requestCode) {
                        // A picked image replaces the cover. Exceptions are logged here so the
                        // task still completes and the cover reload runs.
                        case 0:
                            try {
                                BookInfosActivity.setCoverFromIntent(BookInfosActivity.this, data);
                                break;
                            } catch (Exception ex) {
                                Log.e("BookInfosActivity", "Failed to change cover: " + ex.getMessage(), ex);
                                break;
                            }
                        // The returned intent is applied to the book through updateFromIntent,
                        // using the repository and the shared CoverStore. The book is then marked
                        // for saving.
                        case 1:
                            bookInfos = (BookInfos) BookInfosActivity.this.document;
                            bookInfosRepository = BookInfosActivity.this.bookInfosRepository;
                            cloudService = BookInfosActivity.this.cloudService;
                            MathUtils.DialogHelper.updateFromIntent(data, bookInfos, bookInfosRepository, CoverStore.instance);
                            BookInfosActivity.this.mustSave();
                            break;
                        // The folder picker returns the target folder in the "folder" extra, and
                        // the book keeps its file name there. A rename is requested only when the
                        // resulting path differs from the current file. The request is stored in
                        // pendingRequest before confirmAndRename receives it.
                        case 2:
                            String newFolder = data.getStringExtra("folder");
                            File newFile = new File(newFolder, ((BookInfos) BookInfosActivity.this.document).fileName);
                            if (!newFile.equals(BookInfosActivity.this.document.getFile())) {
                                RenameFileManager renameFileManager = BookInfosActivity.this.coverHelper;
                                BookInfos bookInfos2 = (BookInfos) BookInfosActivity.this.document;
                                File file = BookInfosActivity.this.document.getFile();
                                renameFileManager.confirmAndRename(renameFileManager.pendingRequest = new RenameFileManager.RenameRequest(bookInfos2, file, newFile));
                                break;
                            }
                            break;
                        case 4202:
                            // Copy the book into the chosen document tree, then let the base class handle the result too
                            ContentResolver resolver2 = BookInfosActivity.this.getContentResolver();
                            try {
                                Uri uri = data.getData();
                                // The chosen tree is resolved to a volume path. The copy happens
                                // only when that path differs from the folder that already holds
                                // the book.
                                String volume = StoragePaths.resolveVolumePath(uri, BookInfosActivity.this);
                                if (!StringUtils.equals(volume, BookInfosActivity.this.document.getFile().getParentFile().getAbsolutePath())) {
                                    DocumentFile documentFile = DocumentFile.fromTreeUri(BookInfosActivity.this, uri);
                                    // Access to the tree URI is granted and persisted. The
                                    // persistable flags come from this activity's own launch
                                    // intent, not from the result intent.
                                    BookInfosActivity.this.grantUriPermission(BookInfosActivity.this.getPackageName(), uri, 1);
                                    resolver2.takePersistableUriPermission(uri, BookInfosActivity.this.getIntent().getFlags() & 3);
                                    Uri source = Uri.fromFile(BookInfosActivity.this.document.getFile());
                                    String fileName = BookInfosActivity.this.document.getFile().getName();
                                    InputStream in = resolver2.openInputStream(source);
                                    // The created document's MIME type follows the file name's
                                    // ending: "epub" and "pdf" map to the matching Mimetypes
                                    // entries, and any other ending stays "UNKNOWN".
                                    String mime = "UNKNOWN";
                                    if (fileName.toLowerCase().endsWith("epub")) {
                                        mime = com.ixrovel.bookari.Mimetypes.EPUB.mimetype;
                                    } else if (fileName.toLowerCase().endsWith("pdf")) {
                                        mime = com.ixrovel.bookari.Mimetypes.PDF.mimetype;
                                    }
                                    Uri target = documentFile.createFile(mime, fileName).getUri();
                                    String copyMessage = "Copying " + BookInfosActivity.this.document.getFile().getAbsolutePath() + " --> " + target;
                                    ParcelFileDescriptor pfd = resolver2.openFileDescriptor(target, "w");
                                    FileOutputStream fout = new FileOutputStream(pfd.getFileDescriptor());
                                    FileChannel outChannel = fout.getChannel();
                                    FileChannel inChannel = ((FileInputStream) in).getChannel();
                                    // The copy goes channel to channel in a single transferTo call
                                    // from position 0, bounded at 2147483647 bytes.
                                    inChannel.transferTo(0, 2147483647L, outChannel);
                                    inChannel.close();
                                    outChannel.close();
                                    pfd.close();
                                    fout.close();
                                    in.close();
                                    // After the copy, the book's path points at the copy under the
                                    // volume path and the book is marked for saving. The original
                                    // file is not removed here.
                                    BookInfosActivity.this.document.setFilePath(volume + File.separator + fileName);
                                    BookInfosActivity.this.mustSave();
                                }
                            } catch (UnsupportedEncodingException unex) {
                                Log.e("BookInfosActivity", "Could not decode Uri: " + data.getData(), unex);
                            } catch (IOException ex2) {
                                Log.e("BookInfosActivity", ex2.getMessage(), ex2);
                            }
                        default:
                            BookInfosActivity.super.onActivityResult(requestCode, resultCode, data);
                            break;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Boolean result, DialogHost context) {
                MathUtils.DialogHelper.dismissDialog(context, this.dialog);
                refreshAfterResult();
            }

            @Override
            public void onError(Throwable t, DialogHost context) {
                MathUtils.DialogHelper.dismissDialog(context, this.dialog);
                refreshAfterResult();
            }

            // Refresh follows the same request codes. A new cover reloads the cover, header
            // background and cloud status; metadata or folder changes rebind the file details;
            // other codes refresh nothing.
            public final void refreshAfterResult() {
                if (resultCode == -1) {
                    switch (requestCode) {
                        case 0:
                            BookInfosActivity.this.presenter.loadCover((BookInfos) BookInfosActivity.this.viewState.document, BookInfosActivity.this.viewState.headerBackgroundImage, BookInfosActivity.this.viewState.cloudStatus);
                            return;
                        case 1:
                        case 2:
                            BookInfosActivity.this.presenter.bindFileInfos((BookInfos) BookInfosActivity.this.viewState.document, BookInfosActivity.this.viewState.filePath, BookInfosActivity.this.viewState.fileName, BookInfosActivity.this.viewState.fileSize, BookInfosActivity.this.viewState.compact);
                            return;
                        default:
                            return;
                    }
                }
            }
        }.execute(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without intent data there is no book to show, so the activity finishes before
        // super.onCreate runs.
        if (getIntent().getData() == null) {
            finish();
        } else {
            super.onCreate(savedInstanceState);
            this.libraryStore = getDataManager().getProgressTracker();
            Uri uri = getIntent().getData();
            Log.i("BookInfosActivity", "getData... " + uri);
            // Any URI that does not use the "book" scheme is treated as a file path. The cover
            // flag passed to loadBookInfos is true only when the cover save strategy is ALWAYS.
            if (uri == null || getIntent().getScheme() == null || !getIntent().getScheme().equals("book")) {
                if (!(uri == null || uri.getPath() == null)) {
                    this.document = this.application.loadBookInfos(new File(uri.getPath()), this.application.getCoverSaveStrategy() == ImportCoverScheduleStrategy.ALWAYS);
                }
            } else {
                try {
                    String id = uri.toString().replace("book://", "");
                    int bookId = Integer.parseInt(id);
                    BookReaderState deviceHelper = this.application.bookReaderState;
                    // The open reader's book is reused only when its id equals the requested one.
                    // That branch is the only place where reader is set.
                    if (deviceHelper == null || deviceHelper.book == null || deviceHelper.book.id.intValue() != bookId) {
                        this.document = (BookInfos) ((GenericDocumentService) this.bookInfosRepository).getDocument(bookId);
                    } else {
                        this.document = deviceHelper.book;
                        this.reader = deviceHelper.bookReader;
                    }
                } catch (NumberFormatException nfe) {
                    Log.e("BookInfosActivity", nfe.getMessage(), nfe);
                    Log.w("BookInfosActivity", "Unable to open " + uri.toString().replace("book://", ""));
                    this.document = null;
                }
            }
            // finish() does not end this method, so the null check that follows is what returns
            // early.
            if (this.document == null) {
                Toast.makeText(this, R.string.opening_book_error_message, 0).show();
                finish();
            }
            this.displayedDocument = this.document;
            if (this.displayedDocument == null) {
                finish();
                return;
            }
            this.document = this.displayedDocument;
            // The DRM system is looked up for the book's DRM type. The LCP check near the end
            // tests it for null before use.
            DrmSystem accountService = ((LibraryDataManager) getDataManager()).synchroManager.systemFor(this.displayedDocument.getDrm());
            this.presenter = new BookInfosPresenter(this, getDataManager().getProgressTracker(), this.documentSharing, this.eventHandler, this.cloudService);
            // The same presenter also fills documentPresenter, and viewState becomes documentView,
            // so refreshDisplay binds this view with this presenter.
            this.documentPresenter = this.presenter;
            this.viewState = new BookInfosView(this.document, this.displayedDocument, accountService, this.reader != null, getDataManager().getBookList());
            this.coverHelper = new RenameFileManager(this, this.viewState, this.presenter);
            // mapViews runs before bindBook and before any view field is read below.
            this.viewState.mapViews(this.contentView);
            this.documentView = this.viewState;
            ((BookInfosView) this.documentView).bindBook(this.presenter);
            BookInfosView bookInfosView = this.viewState;
            BookInfosPresenter bookInfosPresenter = this.presenter;
            BookInfos bookInfos = (BookInfos) bookInfosView.document;
            View findById = bookInfosView.openAsLayout;
            View findById2 = bookInfosView.openAsSeparator;
            ReaderSDK.asList();
            bookInfos.getFileFormat();
            FileFormat fileFormat = FileFormat.EPUB3;
            Objects.requireNonNull(BookInfosUtil.listener);
            // The open-as layout and its separator are hidden here whatever the file format.
            ViewUtils.setVisibleOrGone(findById, false);
            ViewUtils.setVisibleOrGone(findById2, false);
            bookInfosView = this.viewState;
            bookInfosPresenter = this.presenter;
            bookInfos = (BookInfos) bookInfosView.document;
            TextView textView = bookInfosView.storeDownloadUrl;
            Objects.requireNonNull(bookInfosPresenter);
            // The store download URL field is hidden as well.
            ViewUtils.setVisibleOrGone(textView, false);
            this.presenter.bindFileInfos((BookInfos) this.viewState.document, this.viewState.filePath, this.viewState.fileName, this.viewState.fileSize, this.viewState.compact);
            BookInfosView bookInfosView2 = this.viewState;
            BookInfosPresenter bookInfosPresenter2 = this.presenter;
            BookReader reader = this.reader;
            View permissions = bookInfosView2.permissions;
            TextView permissionShow = bookInfosView2.permissionShow;
            TextView permissionPrint = bookInfosView2.permissionPrint;
            TextView permissionCopy = bookInfosView2.permissionCopy;
            TextView permissionPlay = bookInfosView2.permissionPlay;
            Objects.requireNonNull(bookInfosPresenter2);
            // Permissions appear only when an open reader reports them; otherwise the whole block
            // is gone. Each label is set only if its view exists in the layout.
            if (reader == null) {
                ViewUtils.setGone(permissions);
            } else {
                Permissions p = reader.getPermissions();
                if (p == null) {
                    ViewUtils.setGone(permissions);
                } else {
                    String d = p.describe(Permissions.Type.DISPLAY);
                    if (permissionShow != null) {
                        permissionShow.setText(d);
                    }
                    d = p.describe(Permissions.Type.PRINT);
                    if (permissionPrint != null) {
                        permissionPrint.setText(d);
                    }
                    d = p.describe(Permissions.Type.COPY);
                    if (permissionCopy != null) {
                        permissionCopy.setText(d);
                    }
                    d = p.describe(Permissions.Type.PLAY);
                    if (permissionPlay != null) {
                        permissionPlay.setText(d);
                    }
                }
            }
            bookInfosView2 = this.viewState;
            // For LCP books only, the license loader runs on the io scheduler under the lifecycle
            // transformer. LcpStatusConsumer receives the result on the main thread, and
            // HideOnErrorConsumer receives any failure.
            if (bookInfosView2.accountService != null && bookInfosView2.accountService.drm == DRM.LCP) {
                LcpDrmPlugin drmSystem = (LcpDrmPlugin) bookInfosView2.accountService;
                LcpLicenseLoader loader = new LcpLicenseLoader(bookInfosView2, this, drmSystem);
                new ObservableDefer<>(loader).compose(lifecycleTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LcpStatusConsumer(bookInfosView2, this), new HideOnErrorConsumer(bookInfosView2), Functions.EMPTY_ACTION);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than this id goes to the base class; this one closes the screen.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshSharedBooks(CloudShareService cloudShareService, SharedBooksResult result) {
    }

    @Override
    public void onRefreshSharedBooksFailed() {
    }

    @Override
    public void refreshDisplay() {
        ((BookInfosView) this.documentView).bindBook(this.documentPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bookinfos_main;
    }

    @Override
    public int getToolbarId() {
        return R.id.bookinfos_toolbar;
    }

    @Override
    public String getScreenName() {
        return "BookInfos";
    }
}
