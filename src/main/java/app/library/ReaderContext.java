/*
 * Gathers the data access objects and services for books, annotations, sharing, dictionaries,
 * stores and sync into one abstract holder. Only the view listener is fixed, by the constructor.
 * Every other field is public and mutable, starts null, and must be assigned by a subclass or
 * caller before use. Book and annotation variants of the same generic types sit side by side,
 * typed by BookInfos or by Annotation.
 */
package app.library;

import app.annotation.AnnotationDao;
import app.annotation.BookDao;
import app.annotation.DisplayOptionsDao;
import app.annotation.DrmAccountDao;
import app.annotation.StoreDao;
import app.annotation.service.AnnotationServiceImpl;
import app.annotation.service.BookSynchro;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.DocumentGroup;
import app.cloud.share.BookSharingDao;
import app.cloud.share.GroupMemberDao;
import app.dictionary.service.DictionaryService;
import app.metadata.cache.CommentDao;
import app.metadata.cache.DiscussionDao;
import app.metadata.cache.MetadataDao;
import app.opds.catalog.CatalogRepository;
import app.opds.store.OpdsDao;
import app.sync.token.CloudTokenDao;
import app.synchro.manager.StoredFileManager;
import app.sync.dao.ChecksumCalculator;
import app.sync.dao.StoredFileDao;
import app.ui.listener.ViewListener;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;

public abstract class ReaderContext {

	public StoredFileManager storedFileManager;
	public CatalogRepository catalogRepository;
	public app.dictionary.db.DictionaryStore docStore;

    /**
     * Final, so the one listener given to the constructor is kept for the object's whole lifetime.
     */
    public final ViewListener appConfig;

    public DictionaryService syncContext;
    public StoredFileDao storedFileDao;
	public ChecksumCalculator sdkHandle;

    public MetadataDao<BookInfos> bookMetadataDao;
    public MetadataDao<Annotation> annotationMetadataDao;
    public DiscussionDao bookStateDao;
	public DiscussionDao annotationStateDao;
    public BookDao bookDao;

    public DisplayOptionsDao displayOptionsDao;
    public AnnotationDao annotationDao;
    public BookSharingDao bookSharingDao;
    public app.annotation.service.StoreManager storeManager;
    public BookSynchro bookSynchro;

	/**
	 * Paired with annotationTracker below: the same service type, parameterized by BookInfos here
	 * and by Annotation there.
	 */
	public CommentServiceImpl<BookInfos> bookTracker;

	public DocumentGroup<BookInfos> bookInfosRequest;

	public AnnotationServiceImpl annotationService;
	public CommentServiceImpl<Annotation> annotationTracker;

	public DocumentGroup<Annotation> annotationRequest;

	public StoreDao storeDao;

	public CommentDao bookDeletionDao;
	public CommentDao annotationDeletionDao;

	public DrmAccountDao drmAccountDao;
	public CloudTokenDao contactDao;
	public OpdsDao opdsDao;

    public GroupMemberDao groupMemberDao;

	public ReaderContext(final ViewListener appConfig) {
        this.appConfig = appConfig;
    }
}
