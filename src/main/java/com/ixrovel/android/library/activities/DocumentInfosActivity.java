package com.ixrovel.android.library.activities;

import app.annotation.ui.DocumentInfosBinder;
import app.annotation.service.BookInfosRepository;
import app.annotation.ui.BookInfosViewHolderBase;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import app.cloud.CloudServiceBase;
import app.cloud.share.CloudShareService;
import app.cloud.share.ShareServiceContract;
import app.cloudsync.DocumentInfosRefreshListener;
import app.device.ids.SynchroIconProvider;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.BookariApplication;

/**
 * Base of the screens that show the details of one document (a book, an annotation): loads the services that
 * the details need, inflates the screen's layout, refreshes the display when the document is synchronized and
 * saves the document when it has been changed.
 *
 * @param <D> the document shown
 * @param <S> the sharing entries of the document
 * @param <P> the presenter binding the document to the views
 */
public abstract class DocumentInfosActivity<D extends Document2, S, P> extends MnoActivity
        implements CloudShareService.SharedBooksListener {

    /** The document being edited. */
    public D document;
    /** The document as displayed. */
    public D displayedDocument;
    /** The book of the document. */
    public BookInfos bookInfos;
    public P documentPresenter;
    public BookInfosViewHolderBase documentView;
    public View contentView;
    public View rootView;
    public BookInfosRepository bookInfosRepository;
    public SynchroSource annotationService;
    public BookInfosRepository libraryStore;
    public CloudServiceBase cloudService;
    public ShareServiceContract documentSharing;
    public SynchroIconProvider<D> eventHandler;
    public DocumentInfosRefreshListener refreshListener;
    public boolean needsSave;

    public abstract DocumentType getDocumentType();

    public abstract int getLayoutId();

    public String getActivityTitle() {
        return getScreenName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookariApplication app = BookariApplication.instance;
        this.cloudService = app.getPrinter();
        this.documentSharing = app.getLayoutManager();
        this.bookInfosRepository = app.getProgressTracker();
        this.eventHandler = new SynchroIconProvider(this.cloudService, this.bookInfosRepository);
        setContentView(getLayoutId());
        this.contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        this.rootView = this.contentView;
        setTitle(getActivityTitle());
        this.refreshListener = new DocumentInfosRefreshListener(this, getDocumentType());
    }

    /** Marks the document as changed: it is saved when the screen is left. */
    public void mustSave() {
        this.needsSave = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Changed here, or edited in the views (the presenter's dirty flag)
        boolean edited = this.documentPresenter instanceof DocumentInfosBinder && ((DocumentInfosBinder) this.documentPresenter).dirty;
        if ((this.needsSave || edited) && this.document != null) {
            this.needsSave = false;
            if (edited) {
                ((DocumentInfosBinder) this.documentPresenter).dirty = false;
            }
            GenericDocumentService service = (GenericDocumentService) (this.document instanceof BookInfos ? this.bookInfosRepository : this.annotationService);
            service.merge(this.document); // the row and its metadata links
            service.onDocumentUpdated(this.document);
        }
    }

    @Override
    public void onRefreshSharedBooksFailed() {
    }

    @Override
    public void onRefreshSharedBooks(CloudShareService loader, app.cloud.share.SharedBooksResult allSharedBooks) {
    }
}
