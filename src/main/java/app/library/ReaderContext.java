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

	public StoredFileManager evtaTra;
	public CatalogRepository serverClock;
	public app.dictionary.db.DictionaryStore docStore;

    public final ViewListener appConfig;

    public DictionaryService syncContext;
    public StoredFileDao annotationConverter;
	public ChecksumCalculator sdkHandle;

    public MetadataDao<BookInfos> bookListener;
    public MetadataDao<Annotation> annotationListener;
    public DiscussionDao bookChunks;
	public DiscussionDao annotationChunks;
    public BookDao pendingSyncQueue;

    public DisplayOptionsDao bookSyncQueue;
    public AnnotationDao annotationSyncQueue;
    public BookSharingDao syncListener;
    public app.annotation.service.StoreManager syncPolicy;
    public BookSynchro syncState;

	public CommentServiceImpl<BookInfos> bookInfosSync;

	public DocumentGroup<BookInfos> bookInfosRequest;

	public AnnotationServiceImpl localSyncStore;
	public CommentServiceImpl<Annotation> annotationSync;

	public DocumentGroup<Annotation> annotationRequest;

	public StoreDao syncStore;

	public CommentDao bookChunkHandler;
	public CommentDao annotationChunkHandler;

	public DrmAccountDao syncMonitor;
	public CloudTokenDao documentStore;
	public OpdsDao cloudStore;

    public GroupMemberDao changeListener;

	public ReaderContext(final ViewListener appConfig) {
        this.appConfig = appConfig;
    }
}
