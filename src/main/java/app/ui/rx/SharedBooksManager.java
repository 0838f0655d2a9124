/*
 * Concrete share service that adds nothing of its own: the constructor passes the book-sharing and
 * group-member DAOs, cloud service, book-info and annotation repositories, annotation collection,
 * store source, share picker, marker, provider and Android context to CloudShareService in the
 * same order. The supplier and consumers in this package use it as the source and subject of
 * shared-books refreshes.
 */
package app.ui.rx;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.StoreSource;
import app.cache.synchro.CollectionContainer;
import app.cloud.CloudServiceBase;
import app.cloud.share.BookSharingDao;
import app.cloud.share.CloudShareService;
import app.cloud.share.GroupMemberDao;
import app.drm.util.DrmMarker;
import app.files.AndroidContext;
import app.sync.share.SharePicker;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.library.services.readerengines.EvtaTraProvider;

public class SharedBooksManager extends CloudShareService {
    public SharedBooksManager(BookSharingDao bookSharingDao, GroupMemberDao groupMemberDao, CloudServiceBase cloudServiceBase, BookInfosRepository bookInfosRepository, AnnotationRepository annotationRepository, CollectionContainer<Annotation> collectionContainer, StoreSource storeSource, SharePicker sharePicker, DrmMarker drmMarker, EvtaTraProvider evtaTraProvider, AndroidContext androidContext) {
        super(bookSharingDao, groupMemberDao, cloudServiceBase, bookInfosRepository, annotationRepository, collectionContainer, storeSource, sharePicker, drmMarker, evtaTraProvider, androidContext);
    }
}
