/*
 * Keeps the open book's annotations in memory and in step with the annotation repository and the
 * cached page models. Saving goes through the repository, and replaceAnnotation then updates the
 * in-memory set. Deletion takes an annotation out of the page-model cache and the set before the
 * repository is told. Bookmark toggling changes the set and the page, then pushes the page to the
 * view. The shared set is ordered by page number and then creation time. AnnotationPageNumberTask
 * fills in page numbers in slices of about 100 ms by moving the engine to each annotation and
 * back.
 */
package app.reader.controller;

import app.download.BackgroundTask;
import app.download.DeleteAction;
import app.download.DeletionBatch;
import app.page.model.PageModel;
import app.reader.chrome.ReaderChromeBase;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.notebook.model.ContentType;
import com.hw.cookie.synchro.model.DeleteMode;
import com.ixrovel.android.library.activities.NotebookActivity;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import app.annotation.AnnotationDao;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.AnnotationRepository;

import common.AnnotationFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import timber.log.Timber;

public abstract class AbstractAnnotationController extends ReaderComponent implements GroupMemberManager.Listener {
    /**
     * The TreeSet decides equality with AnnotationComparator, so two annotations with the same
     * page number and the same date count as one element. A second add of such a pair is dropped,
     * and remove() matches by page and date rather than by identity.
     */
    public final Set<Annotation> annotations = Collections.synchronizedSet(new TreeSet(new AnnotationComparator()));
    public GroupMemberManager bookmarkHelper;
    public AnnotationTag callback;
    /**
     * Set to true after every save or delete; nothing in this class clears it.
     */
    public boolean dirty;

    /** Told what became of an annotation opened for editing (note screens). */
    public interface AnnotationListener {
        void onRemove(Annotation annotation);

        void onSave(Annotation annotation);

        void onCancel(Annotation annotation);
    }

    public interface AnnotationTag {
    }

    public abstract void onPageModelReady(PageModel pageModel);

    public AbstractAnnotationController(AbstractBookPresenter abstractBookPresenter) {
        super(abstractBookPresenter);
    }

    /**
     * Prunes while it reads: annotations flagged deleted are removed from the shared set during
     * the walk. Of the rest, only those that bookmarkHelper accepts go into a new list, in
     * comparator order. The method holds the controller's lock, not the set's own lock.
     */
    public synchronized List<Annotation> getVisibleAnnotations() {
        List<Annotation> arrayList;
        arrayList = new ArrayList();
        Iterator it = this.annotations.iterator();
        while (it.hasNext()) {
            Annotation annotation = (Annotation) it.next();
            if (annotation.isDeleted()) {
                it.remove();
            } else if (this.bookmarkHelper.accepts(annotation)) {
                arrayList.add(annotation);
            }
        }
        return arrayList;
    }

    /**
     * Drops the first stored annotation that has the same uuid, then adds the given one, so a
     * re-saved annotation replaces its stale copy instead of sitting beside it. If another entry
     * has the same page and date, the add does nothing.
     */
    public final void replaceAnnotation(Annotation annotation) {
        Iterator it = this.annotations.iterator();
        while (it.hasNext()) {
            if (java.util.Objects.equals(((Annotation) it.next()).uuid, annotation.uuid) && annotation.uuid != null) { // not synced: no uuid to match yet
                it.remove();
                break;
            }
        }
        this.annotations.add(annotation);
    }

    public final void saveAnnotation(Annotation annotation) {
        synchronized (this) {
            // Stamps the book id and the account uuid before persisting, so the stored row belongs
            // to this book and account. The dirty flag and the notebook refresh follow the save.
            annotation.startPageIndex = reader.bookInfos.id;
            annotation.ownerId = getProfile().getSubscription().getAccountUuid();
            AnnotationRepository session = getSession();
            ((GenericDocumentService<Annotation>) session).save(annotation);
            this.dirty = true;
            NotebookActivity.notifyMustRefresh();
        }
    }

    public synchronized void deleteAnnotation(Annotation annotation) {
        removeAnnotation(annotation);
        // An annotation with a null uuid is only dropped from memory and the pages. One with a
        // uuid is also deleted in storage together with its dependent documents.
        if (annotation.uuid != null) {
            ((GenericDocumentService<Annotation>) getSession()).deleteDocuments(Collections.singleton(annotation), DeleteMode.WITH_DEPS, true, null);
        }
        this.dirty = true;
        NotebookActivity.notifyMustRefresh();
    }

    /**
     * Order matters: every cached page model loses the annotation first, then the set does, then
     * the reader redraws annotations. A null annotation is ignored.
     */
    public final void removeAnnotation(Annotation annotation) {
        if (annotation != null) {
            Timber.d("Deleted " + annotation.uuid, new Object[0]);
            reader.pageModelCache.forEachPage(new AnnotationRemoveCallback(annotation));
            this.annotations.remove(annotation);
            reader.invalidateAnnotations();
        }
    }

    /**
     * The delete action must exist before its callback can reach it, so the callback gets it
     * through the AtomicReference filled right after construction. An annotation with no linked
     * items that is not itself linked goes straight to confirmDelete. Any other goes through
     * onDeleteSelected with a batch tied to the chrome context.
     */
    public void selectAnnotation(Annotation annotation) {
        Set singleton = Collections.singleton(annotation);
        AtomicReference atomicReference = new AtomicReference();
        DeleteAction deleteAction = new app.download.AnnotationDeleteAction(getRenderer(), EmptyRunnable.INSTANCE, new AnnotationSaveCallback(this, annotation, atomicReference, singleton));
        atomicReference.set(deleteAction);
        if (annotation.getLinkedItems().isEmpty() && !annotation.isLinked()) {
            deleteAction.confirmDelete(singleton);
            return;
        }
        deleteAction.onDeleteSelected(new DeletionBatch<>(singleton, ((ReaderChromeBase) callback).context));
    }

    public void gotoAnnotation(Annotation annotation) {
        Timber.d("===== gotoAnnotation: " + annotation, new Object[0]);
        Runnable gotoTask = new Runnable() {
            public void run() {
                Timber.w("===== gotoAnnotation, in TASK " + annotation, new Object[0]);
                // An annotation made under the current rendering id jumps to its start position on
                // the task's thread. Otherwise the same jump is posted to the UI thread through
                // ReaderGotoTask.
                if (annotation.renderingId == AbstractAnnotationController.this.getBookReader().getRenderingId()) {
                    AbstractAnnotationController.this.reader.gotoPosition(annotation.startPosition, true);
                } else {
                    ReaderGotoTask gotoAnnotationTask = new ReaderGotoTask(AbstractAnnotationController.this.reader, annotation.startPosition, true);
                    AbstractAnnotationController.this.reader.readerView.runOnUiThread(gotoAnnotationTask);
                }
            }
        };
        reader.submitTask("GotoAnnotationTask", gotoTask);
    }

    public void onAnnotationsDeleted(Collection collection) {
        Timber.d("afterAnnotationsDeleted, deletedAnnotations: " + collection, new Object[0]);
        // Empty input does nothing. Otherwise the set loses the deleted annotations, the
        // page-model cache is walked to collect only pages that really lost one, and just those
        // pages are pushed to the view.
        if (!collection.isEmpty()) {
            this.annotations.removeAll(collection);
            if (!collection.isEmpty()) {
                Timber.d("Deleted " + collection.size());
                Set hashSet = new HashSet();
                reader.pageModelCache.forEachPage(new PageRemovalListener(collection, hashSet));
                reader.pushAllPageModels(hashSet);
            }
        }
    }

    public void toggleBookmark(PageModel pageModel) {
        // A null page is logged and ignored.
        if (pageModel == null) {
            Timber.w("Failed to toggle bookmark: PageModel is null", new Object[0]);
            return;
        }
        // A page counts as bookmarked when it holds a bookmark annotation whose content type is
        // EMPTY.
        boolean hasBookmark = false;
        for (Annotation annotation : pageModel.getAnnotations()) {
            if (annotation.isBookmark() && annotation.getContentType() == ContentType.EMPTY) {
                hasBookmark = true;
                break;
            }
        }
        if (hasBookmark) {
            // Matching bookmarks leave the set and the page at once, and the storage deletion runs
            // later as a reader task. Either branch ends by pushing the page to the view.
            final List arrayList = new ArrayList();
            for (Annotation annotation2 : pageModel.getAnnotations()) {
                if (annotation2.isBookmark() && annotation2.getContentType() == ContentType.EMPTY) {
                    this.annotations.remove(annotation2);
                    // The page's annotation list is changed under the page model's lock, as
                    // PageRemovalListener also does.
                    synchronized (pageModel) {
                        pageModel.annotations.remove(annotation2);
                    }
                    arrayList.add(annotation2);
                }
            }
            Runnable deleteTask = new Runnable() {
                public void run() {
                    AnnotationRepository session = AbstractAnnotationController.this.getSession();
                    List list = arrayList;
                    DeleteMode deleteMode = DeleteMode.WITH_DEPS;
                    ((GenericDocumentService<Annotation>) session).deleteDocuments(list, deleteMode, true, null);
                }
            };
            reader.submitTask("ToggleBookmarkTask", deleteTask);
        } else {
            Annotation createBookmark = createBookmark(pageModel);
            // Saved before it joins the set and the page, so the book id and owner are already
            // stamped on it.
            saveAnnotation(createBookmark);
            replaceAnnotation(createBookmark);
            pageModel.addAnnotation(createBookmark);
        }
        reader.pushPageModel(pageModel);
    }

    /**
     * Start and end both hold the page position as text, so the bookmark marks a single point on
     * the page.
     */
    public Bookmark createBookmark(PageModel pageModel) {
        Bookmark bookmark = new Bookmark();
        bookmark.pageNumber = pageModel.pageNumber;
        bookmark.endPosition = String.valueOf(pageModel.position);
        bookmark.startPosition = String.valueOf(pageModel.position);
        return bookmark;
    }

    /**
     * Builds a bookmark of the given content type with the book title and the current rendering
     * id, but does not save it. The bookmark is handed to the annotation view for editing. Returns
     * without effect when no page is current.
     */
    public final void addBookmark(ContentType contentType) {
        PageModel pageModel = reader.getCurrentPageModel();
        if (pageModel == null) {
            return;
        }
        Annotation annotation = AnnotationFactory.create(AnnotationKind.BOOKMARK);
        annotation.setLocation(pageModel.position);
        annotation.pageNumber = pageModel.pageNumber;
        annotation.contentType = contentType;
        com.hw.cookie.ebookreader.model.BookInfos document = reader.bookInfos;
        annotation.startPageIndex = document.id;
        annotation.setTitle(document.title);
        annotation.renderingId = getBookReader().getRenderingId();
        ((app.reader.panels.AnnotationActivityView) callback).openAnnotation(annotation, null);
    }

    public HighlightPresenter getHighlightPresenter() {
        return reader.getHighlightPresenter();
    }

    /**
     * Orders by page number, then by annotation date in milliseconds. For example, page 2.5 sorts
     * before 3.0, and two annotations on page 3.0 fall back to their dates. A result of 0 makes
     * the TreeSet treat the two as the same element.
     */
    public static class AnnotationComparator implements Comparator {
        @Override
        public int compare(Object obj, Object obj2) {
            Annotation annotation = (Annotation) obj;
            Annotation annotation2 = (Annotation) obj2;
            int compare = Double.compare(annotation.pageNumber, annotation2.pageNumber);
            return compare == 0 ? Long.compare(annotation.dateAnnotation.getTime(), annotation2.dateAnnotation.getTime()) : compare;
        }
    }

    /**
     * Drains the shared queue in slices. Each run works for about 100 ms, moving the engine to
     * each annotation to read its page number and then saving it.
     */
    public class AnnotationPageNumberTask implements Runnable {
        public final Queue<Annotation> annotations;

        public AnnotationPageNumberTask(Queue queue, AnnotationSaveTask annotationSaveTask) {
            this.annotations = queue;
        }

        public void run() {
            Bookmark bookmark = getBookReader().getCurrentBookmark();
            long currentTimeMillis = System.currentTimeMillis();
            boolean processed = false;
            // For example, a run started at time t keeps polling while the clock is below t + 100
            // ms, or until the queue is empty.
            while (System.currentTimeMillis() < 100 + currentTimeMillis) {
                Annotation annotation = this.annotations.poll();
                if (annotation != null) {
                    getBookReader().moveTo(annotation);
                    annotation.pageNumber = getBookReader().getCurrentPageNumber();
                    AnnotationRepository session = getSession();
                    ((GenericDocumentService<Annotation>) session).save(annotation);
                    processed = true;
                } else {
                    break;
                }
            }
            // moveTo changed the engine's position for each annotation, so the bookmark taken at
            // the start is restored.
            getBookReader().moveTo(bookmark);
            // An empty queue on the first poll leaves processed false, so the task stops instead
            // of requeuing itself. Otherwise it reschedules as a low-priority task while items
            // remain.
            if (processed && !this.annotations.isEmpty()) {
                AbstractAnnotationController.this.reader.postLowPriorityTask("AnnotationPageNumberTask", this);
            }
        }
    }
}
