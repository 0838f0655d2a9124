/*
 * Opens a book on a worker thread, then either finishes setting up the reader presenter or reports
 * why the open failed. run posts a pre-open task to the UI, asks the presenter to initialize its
 * book reader, and branches on the open mode it returns. On COMPLETE it fills in missing metadata,
 * reloads annotations (rewriting RMSDK-made ones into PDFium positions when PDFium is the engine),
 * restores the saved position and display options, records the access date, and prepares TOC,
 * highlight and sharing state before posting OpenBookTask. Any other mode leads to a cloud, URMS,
 * LCP or RMSDK error path that posts the matching UI task. readerHost.onOpenFinished is called
 * before each return.
 */
package app.reader.open;

import app.query.Database;
import app.metadata.cache.DocumentDao;
import app.cache.document.Document2;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.AnnotationRepository;
import app.annotation.service.AnnotationServiceImpl;
import app.annotation.service.BookSynchro;
import app.pdf.search.PdfiumEvtaTra;
import app.model2.PageTile;
import app.display.options.Area;
import app.display.options.DisplayOptions;
import app.cloud.share.BookSharing;
import app.cloud.share.CloudShareService;
import app.cover.CoverStore;
import app.drm.info.BookariCapture;
import app.drm.info.DrmInfoUpdater;
import app.files.FileKt;
import app.eula.MathUtils;
import app.db.cursor.SqliteDatabase;
import app.reader.chrome.ReaderChromeBase;
import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.CancelDialogListener;
import app.reader.controller.CloudErrorHandler;
import app.reader.controller.ConfirmDialogListener;
import app.reader.controller.DialogShowTask;
import app.reader.controller.GroupMemberManager;
import app.reader.controller.LicenseRetryListener;
import app.reader.controller.OpenBookTask;
import app.reader.controller.PageTileLoader;
import app.reader.controller.PreOpenTask;
import app.reader.controller.RmsdkErrorTask;
import app.reader.controller.ShowErrorDialogTask;
import app.reader.controller.ShowUpdateDialogTask;
import app.reader.controller.ThemePresenter;
import app.reader.navigation.BookNavigator;
import app.reader.panels.ReaderActivityInterface;
import app.ui.speech.TextToSpeechManager;
import app.drm.lcp.LcpDrmPlugin;
import app.drm.lcp.LcpDrmState;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import util.text.TextUtils2;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.hw.cookie.document.RmsdkErrorType;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.document.model.Permissions;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.engine.adobe.AdobeReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoLifecycleActivity;
import com.ixrovel.android.library.activities.ReaderNavigationView;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.android.reader.presenters.TocPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.drm.lcp.LcpError;
import com.ixrovel.library.services.readerengines.ReaderSDK;
import com.seldero.urms.android.UrmsError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runnable for a background thread: work that touches the UI is handed to readerHost.postOnUi
 * rather than done inline.
 */
public class AsyncOpenBookTask implements Runnable {
    public final AbstractBookPresenter controller;
    public final BookInfos book;
    public final ReaderActivityInterface host;
    public final String path;
    public final String passphrase;
    /**
     * Starts as NONE. It is read only in the failure branch, where it goes to CloudErrorHandler
     * when no book reader was created.
     */
    public CloudError cloudError;

    /**
     * Stores the open request as given. The passphrase is passed on to initBookReader unchanged.
     */
    public AsyncOpenBookTask(ReaderActivityInterface host, AbstractBookPresenter controller, BookInfos book, String path, String passphrase, boolean loading) {
        this.host = host;
        this.controller = controller;
        this.book = book;
        this.path = path;
        this.passphrase = passphrase;
        this.cloudError = CloudError.NONE;
    }

    public void run() {
        // A presenter that is already closed gets no pre-open UI task, but initBookReader below
        // still runs.
        if (!this.controller.isClosed()) {
            this.controller.readerHost.postOnUi(new PreOpenTask(this.controller, this.book));
        }
        // Blocking engine open. The returned mode selects the branch below, and FAILED is turned
        // into CLOSED once the host has been told.
        BookReader.OpenMode openMode = this.controller.initBookReader(this.book, this.path, this.passphrase);
        Log.i("AsyncOpenBookTask", "1.openMode: " + openMode);
        if (openMode == BookReader.OpenMode.FAILED) {
            // LCP books skip the generic onOpenFailed callback. Their failure is reported from the
            // LCP state in the error branch.
            if (this.book.getDrm() != DRM.LCP) {
                Runnable failureCallback = this.host::onOpenFailed;
                this.controller.readerHost.postOnUi(failureCallback);
            }
            // Turning FAILED into CLOSED keeps it out of the COMPLETE branch and sends it to the
            // error handling at the end.
            openMode = BookReader.OpenMode.CLOSED;
        }
        Log.i("AsyncOpenBookTask", "2.openMode: " + openMode);
        // If the presenter was closed during the open, setup stops here. onOpenFinished is still
        // signalled so the host can finish.
        if (this.controller.isClosed()) {
            this.controller.readerHost.onOpenFinished();
            return;
        } else if (openMode == BookReader.OpenMode.COMPLETE) {
            // A book with no language code takes the device locale's language, such as "en",
            // before the text-to-speech locale is derived from the book.
            if (TextUtils2.isEmpty(this.book.getLanguageCode())) {
                this.book.setMetadataValue(TypeMetadata.LANGUAGE, Locale.getDefault().getLanguage());
            }
            AbstractBookPresenter abstractBookPresenter = this.controller;
            BookInfos bookInfos = this.book;
            Objects.requireNonNull(abstractBookPresenter);
            Timber.d("initializeFromAsync", new Object[0]);
            abstractBookPresenter.bookInfos = bookInfos;
            TextToSpeechManager.instance.locale = app.eula.MathUtils.getBookLocale(bookInfos);
            abstractBookPresenter.tocPageNumberPending = true;
            abstractBookPresenter.fontChangeInProgress = false;
            // Applies the book's DRM info through the stats tracker before any reader state is
            // built.
            new DrmInfoUpdater(abstractBookPresenter.services.getStatsTracker()).applyDrmInfo(bookInfos, abstractBookPresenter.getLibrary());
            BookReader bookReader3 = abstractBookPresenter.getBookReader3();
            // A cover is generated from the open reader only when the cached cover file is
            // missing, so existing covers are kept.
            if (!FileKt.exists(CoverStore.instance.getCoverFile(bookInfos))) {
                MathUtils.DialogHelper.generateBookCover(bookInfos, bookReader3, abstractBookPresenter.getLibrary());
            }
            abstractBookPresenter.onReflowStateChanged(false);
            AbstractAnnotationController abstractAnnotationController = abstractBookPresenter.annotationManager;
            BookInfos bookInfos2 = abstractAnnotationController.reader.bookInfos;
            List<Annotation> findAllByBook = ((AnnotationServiceImpl) abstractAnnotationController.getSession()).findAllByBook(abstractAnnotationController.reader.bookInfos);
            BookReader bookReader = abstractAnnotationController.getBookReader();
            // Replaces the in-memory annotation list with the stored ones for this book, so
            // reopening does not leave stale or duplicate entries.
            abstractAnnotationController.annotations.clear();
            abstractAnnotationController.annotations.addAll(findAllByBook);
            if (bookReader.getReaderSdk() == ReaderSDK.PDFIUM) {
                // Convert positions of annotations made with RMSDK into PDFium positions
                PdfiumEvtaTra pdfiumEvtaTra = (PdfiumEvtaTra) bookReader;
                AnnotationRepository annotationService = abstractAnnotationController.getSession();
                Intrinsics.checkNotNullParameter(bookInfos2, "book");
                Intrinsics.checkNotNullParameter(pdfiumEvtaTra, "pdfiumReader");
                Intrinsics.checkNotNullParameter(annotationService, "annotationService");
                // Group 1 captures the digits after the comma in an RMSDK "#pdfloc(id,N)"
                // location. For example, "#pdfloc(a1,12)" yields 12, which is used as the page for
                // non-highlight annotations.
                Pattern compile = Pattern.compile("#pdfloc\\([a-zA-Z0-9]*,([0-9]*)\\)", 0);
                Intrinsics.checkNotNullExpressionValue(compile, "java.util.regex.Pattern.compile(this, flags)");
                // A separate AdobeReader computes highlight boxes from the RMSDK positions.
                // Highlights are converted only when its open mode reports COMPLETE; otherwise
                // they are left as they are.
                AdobeReader adobeReader = new AdobeReader();
                Iterable<Annotation> iterable = abstractAnnotationController.annotations;
                Intrinsics.checkNotNullParameter(iterable, "annotations");
                ArrayList arrayList = new ArrayList<>();
                // Only annotations whose reader SDK is RMSDK are converted. The filtered copy is
                // what the loop below iterates.
                for (Object obj : iterable) {
                    Annotation annotation = (Annotation) obj;
                    if ((annotation.getReaderSdk() == ReaderSDK.RMSDK ? 1 : 0) != 0) {
                        arrayList.add(obj);
                    }
                }
                Iterator<Annotation> it = arrayList.iterator();
                while (it.hasNext()) {
                    final Annotation next = it.next();
                    // Highlights need geometric mapping between engines. Other annotations only
                    // keep their page, handled in the else branch.
                    if (next.isHighlight()) {
                        BookReader.OpenMode openMode2 = adobeReader.getOpenMode();
                        Intrinsics.checkNotNullExpressionValue(openMode2, "adobeReader.openMode");
                        if (openMode2 == BookReader.OpenMode.COMPLETE) {
                            adobeReader.goToPage(next.pageNumber);
                            PRectangle pageBounds = adobeReader.getPageBounds();
                            // The tile spans the page's full bounds, so the RMSDK boxes and the
                            // PDFium probes below use the same coordinates.
                            final PageTile pageTile = new PageTile(pageBounds.width, pageBounds.height);
                            List<PRectangle> boxes = adobeReader.getBoxesFrom(pageTile, next.startPosition, next.endPosition);
                            Intrinsics.checkNotNullExpressionValue(boxes, "adobeReader.getBoxesFrom…tPosition, a.endPosition)");
                            ArrayList<PRectangle> arrayList2 = (ArrayList) boxes;
                            // If no boxes are found, the annotation is left unconverted and is not
                            // saved.
                            if (!arrayList2.isEmpty()) {
                                pdfiumEvtaTra.goToPage(next.pageNumber);
                                PRectangle pRectangle = arrayList2.get(0);
                                // Probes just inside the first box: one unit right of its left
                                // edge and a third of its height down. A box at x=100, y=200,
                                // height=30 gives the point (101, 210).
                                String tileContent = pdfiumEvtaTra.getTileContent(pageTile, pRectangle.x + 1, pRectangle.y + (pRectangle.height / 3), true);
                                PRectangle pRectangle2 = arrayList2.get(arrayList2.size() - 1);
                                // Probes just past the right edge of the last box, a third of its
                                // height above its bottom. right=300, bottom=230, height=30 gives
                                // (301, 220).
                                String tileContent2 = pdfiumEvtaTra.getTileContent(pageTile, pRectangle2.getRight() + 1, pRectangle2.getBottom() - (pRectangle2.height / 3), true);
                                // If either probe returns null, sectionId is stored as an empty
                                // string instead of fetching the text between the positions.
                                String fetchTextBetween = (tileContent == null || tileContent2 == null) ? "" : pdfiumEvtaTra.fetchTextBetween(tileContent, tileContent2);
                                next.setStartPosition(tileContent);
                                next.endPosition = tileContent2;
                                next.sectionId = fetchTextBetween;
                                // evtaTra is set to PDFIUM before the save, so the stored record
                                // carries the converted positions.
                                next.evtaTra = ReaderSDK.PDFIUM;
                                ((GenericDocumentService) ((AnnotationServiceImpl) annotationService)).save((Document2) next);
                            }
                        }
                    } else {
                        String str = next.startPosition;
                        // The default page is the stored page number minus one, so 5.0 gives 4. A
                        // matching pdfloc value replaces it, and a parse failure is logged and
                        // keeps the default.
                        int i = (int) next.pageNumber - 1;
                        if (str != null) {
                            Matcher matcher = compile.matcher(str);
                            if (matcher.matches()) {
                                String group = matcher.group(1);
                                try {
                                    i = Integer.parseInt(group);
                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }
                        }
                        Number valueOf = Integer.valueOf(i);
                        Intrinsics.checkNotNullParameter(valueOf, "page");
                        // The annotation becomes a page-only location at position 0, shared by
                        // start and end. Page 4 gives {"page": 4, "position": 0, ...}.
                        String str2 = "{\"page\": " + valueOf.intValue() + ", \"position\": 0, \"format\": \"pdf\", version: 1}";
                        valueOf.intValue();
                        next.setStartPosition(str2);
                        next.endPosition = str2;
                        next.evtaTra = ReaderSDK.PDFIUM;
                        ((GenericDocumentService) ((AnnotationServiceImpl) annotationService)).save((Document2) next);
                    }
                }
            }
            // Reflowable only for PDF files opened with an engine other than READIUM.
            abstractBookPresenter.reflowable = bookReader3.getReaderSdk() != ReaderSDK.READIUM && bookInfos.getFileFormat().isPdf();
            abstractBookPresenter.initFontSizes();
            if (bookInfos.getFileFormat().isPdf()) {
                bookReader3.getReaderSdk();
            }
            abstractBookPresenter.loading = bookReader3.isLoading();
            BookReader bookReader32 = abstractBookPresenter.getBookReader3();
            BookInfos bookInfos3 = abstractBookPresenter.bookInfos;
            // The returned annotation holds the saved start position and display options. It
            // becomes the navigator's current annotation, which later steps read and change.
            Annotation loadDisplayOptions = ((BookSynchro) abstractBookPresenter.getLibrary()).loadDisplayOptions(bookInfos3, bookReader32.getReaderSdk());
            abstractBookPresenter.pageController.currentAnnotation = loadDisplayOptions;
            BookariApplication.instance.getLibraryStore();
            if (TextUtils2.isNotEmpty(null)) {
                loadDisplayOptions.setStartPosition(null);
            }
            Timber.Tree log = Timber.asTree();
            log.d("Found position for book " + abstractBookPresenter.bookInfos.title + ":  " + loadDisplayOptions, new Object[0]);
            bookReader32.setFontSize(abstractBookPresenter.getSavedFontSize());
            bookReader32.setLocation(loadDisplayOptions.startPosition);
            DisplayOptions displayOptions = loadDisplayOptions.content;
            if (displayOptions != null) {
                BookariCapture captureInfo = abstractBookPresenter.bookInfos.capture;
                // A capture default view replaces only DEFAULT. An explicitly saved view is kept,
                // and without capture info nothing changes.
                if (!(captureInfo == null || displayOptions.view != DisplayView.DEFAULT)) {
                    displayOptions.view = DisplayView.find(captureInfo.defaultView);
                }
                PageTileLoader pageTileLoader = abstractBookPresenter.pageLayout;
                pageTileLoader.dualPage = displayOptions.autoCrop;
                Area area = displayOptions.evenCropArea;
                // Crop bounds are copied field by field from the saved even-page crop area.
                pageTileLoader.cropBounds.set(area.left, area.top, area.right, area.bottom);
                bookReader32.displayOptions = displayOptions;
                bookReader32.setReflow(displayOptions.reflow);
                abstractBookPresenter.applyFontSize(displayOptions.fontSize);
            } else {
                // With no saved display options, the layout falls back to single page and the
                // saved font size. The reader's own options are then adopted as the annotation
                // content.
                abstractBookPresenter.pageLayout.dualPage = false;
                abstractBookPresenter.applyFontSize(abstractBookPresenter.getSavedFontSize());
            }
            if (loadDisplayOptions.content == null) {
                loadDisplayOptions.content = bookReader32.displayOptions;
            }
            if (bookInfos.getFileFormat().isPdf()) {
                bookReader3.getReaderSdk();
            }
            // Reflow is always off under PDFium. Other engines follow the reader's
            // isReflowSupported.
            abstractBookPresenter.reflowEnabled = bookReader3.getReaderSdk() == ReaderSDK.PDFIUM ? false : bookReader3.isReflowSupported();
            BookNavigator bookNavigator = abstractBookPresenter.pageController;
            // The navigator takes the presenter's reader, its page model and its current location
            // before updateCurrentLocation runs.
            bookNavigator.pageModel = (bookNavigator.reader = abstractBookPresenter.bookReader).getPageModel();
            bookNavigator.currentLocation = bookNavigator.reader.getCurrentLocation();
            abstractBookPresenter.updateCurrentLocation();
            // Needs both flags, so it runs only for a PDF opened with neither READIUM nor PDFium
            // whose reader supports reflow.
            if (abstractBookPresenter.reflowable && abstractBookPresenter.reflowEnabled) {
                ThemePresenter themePresenter = abstractBookPresenter.pageSettings;
                themePresenter.settings.fontFamily = themePresenter.getFontFamily();
                themePresenter.applyTheme(themePresenter.getSettings(), themePresenter.settings);
            }
            GenericDocumentService genericDocumentService = (GenericDocumentService) abstractBookPresenter.getLibrary();
            Objects.requireNonNull(genericDocumentService);
            // The open date is set on the book first, then written to the database together with
            // the last sync date.
            bookInfos.setLastOpenedDate(new Date());
            DocumentDao documentDao = (DocumentDao) genericDocumentService.documentCache;
            Database database = documentDao.database;
            String tableName = documentDao.getTableName();
            // @@document@@ is replaced with the DAO's table name. ?1, ?2 and ?3 bind to last
            // opened date, last sync date and id, in the order of sqlArgs.
            String sql = "UPDATE @@document@@ SET last_access = ?1, last_edit = ?2 WHERE id = ?3"
                    .replace("@@document@@", documentDao.getTableName());
            Object[] sqlArgs = {bookInfos.getLastOpenedDate(), bookInfos.getLastSyncDate(), bookInfos.getId()};
            ((SqliteDatabase) database).execute(tableName, sql, sqlArgs);
            // Reset here and set to true only when the presenter state carries a location to jump
            // to.
            abstractBookPresenter.layoutPending = false;
            Annotation annotation2 = abstractBookPresenter.pageController.currentAnnotation;
            String str3 = abstractBookPresenter.state.location;
            log.d("location from intent: " + str3);
            // A location from the presenter state replaces the restored start position. If the
            // annotation owner id resolves to a member, that member is added to the visible
            // members and to the packed sharing user ids.
            if (TextUtils2.isNotEmpty(str3)) {
                abstractBookPresenter.layoutPending = true;
                annotation2.setStartPosition(str3);
                GroupMemberManager groupMemberManager = abstractBookPresenter.sharing;
                Integer num = abstractBookPresenter.state.annotationOwnerId;
                GroupMember findMember = ((CloudShareService) groupMemberManager.shareService.memberDao.owner).findMember(num);
                if (findMember != null) {
                    Set<GroupMember> members = groupMemberManager.getMembers();
                    members.add(findMember);
                    groupMemberManager.setMembers(members);
                    DisplayOptions displayOptions2 = annotation2.content;
                    if (displayOptions2 != null) {
                        List<Integer> unpackSharingUserIds = displayOptions2.unpackSharingUserIds();
                        unpackSharingUserIds.add(findMember.getUuid());
                        annotation2.content.packSharingUserIds(unpackSharingUserIds);
                    }
                }
            }
            DisplayOptions displayOptions3 = annotation2.content;
            if (displayOptions3 != null) {
                displayOptions3.reflow = abstractBookPresenter.reflowEnabled;
            }
            PageTileLoader pageTileLoader2 = abstractBookPresenter.pageLayout;
            pageTileLoader2.pageSizes = null;
            pageTileLoader2.pageCovers = null;
            // The page size and cover caches are cleared first, so preloading starts empty for
            // this book.
            pageTileLoader2.preloadPages();
            AbstractAnnotationController abstractAnnotationController2 = abstractBookPresenter.annotationManager;
            GroupMemberManager groupMemberManager2 = abstractAnnotationController2.reader.sharing;
            // Links the annotation controller and the sharing manager in both directions, then
            // loads the active sharings for the book.
            abstractAnnotationController2.bookmarkHelper = groupMemberManager2;
            groupMemberManager2.annotationController = abstractAnnotationController2;
            groupMemberManager2.activeSharings = groupMemberManager2.shareService.getActiveSharings(groupMemberManager2.presenter.bookInfos);
            LinkedBlockingQueue<Annotation> linkedBlockingQueue = new LinkedBlockingQueue<>();
            for (Annotation annotation3 : abstractAnnotationController2.annotations) {
                // Annotations with page number 0 are queued for page-number resolution. The task
                // is posted only when reflow is disabled.
                if (annotation3.pageNumber == 0.0d) {
                    linkedBlockingQueue.add(annotation3);
                }
            }
            AbstractBookPresenter abstractBookPresenter2 = abstractAnnotationController2.reader;
            if (!abstractBookPresenter2.reflowEnabled) {
                abstractBookPresenter2.postLowPriorityTask("AnnotationPageNumberTask", abstractAnnotationController2.new AnnotationPageNumberTask(linkedBlockingQueue, null));
            }
            HighlightPresenter highlightPresenter = abstractBookPresenter.highlightPresenter;
            // Copying from highlights is allowed only when the reader grants the COPY permission.
            highlightPresenter.copyEnabled = highlightPresenter.getBookReader().hasPermission(Permissions.Type.COPY);
            TocPresenter tocPresenter = abstractBookPresenter.tocPresenter;
            Objects.requireNonNull(tocPresenter);
            // Each navigation table type gets an entry in tocTables, an empty list if the book
            // lacks that table. Only the types that are present go into enabledTables.
            tocPresenter.enabledTables = new HashSet<>();
            for (BookReader.NavigationTableType navigationTableType : BookReader.NavigationTableType.values()) {
                if (tocPresenter.getBookReader().hasNavigationTable(navigationTableType)) {
                    tocPresenter.tocTables.put(navigationTableType, tocPresenter.getBookReader().getNavigationEntries(navigationTableType));
                    tocPresenter.enabledTables.add(navigationTableType);
                } else {
                    tocPresenter.tocTables.put(navigationTableType, new ArrayList<>());
                }
            }
            ThemePresenter themePresenter2 = abstractBookPresenter.pageSettings;
            themePresenter2.styleState = themePresenter2.getSettings().getStyle();
            abstractBookPresenter.readerView.refresh();
            GroupMemberManager groupMemberManager3 = abstractBookPresenter.sharing;
            // The sharing ids come from the reader's display options. They are cast to ArrayList
            // below, so unpackSharingUserIds must return one.
            List<Integer> ids = groupMemberManager3.getReader().displayOptions.unpackSharingUserIds();
            // Rebuilds the member list under the manager's lock. ME is added first, then, only
            // when sharing is enabled, each partner whose uuid is among the saved sharing ids.
            synchronized (groupMemberManager3) {
                groupMemberManager3.reset();
                groupMemberManager3.selectedMember = null;
                groupMemberManager3.members.clear();
                groupMemberManager3.members.add(GroupMember.ME);
                if (groupMemberManager3.getSharingState().isEnabled()) {
                    for (BookSharing bookSharing : groupMemberManager3.getBookSharings()) {
                        Integer otherUuid = bookSharing.getOtherUuid();
                        if (((ArrayList) ids).contains(otherUuid)) {
                            groupMemberManager3.members.add(groupMemberManager3.shareService.getMember(bookSharing.getOtherUuid()));
                        }
                    }
                }
            }
            abstractBookPresenter.onPageChanged(false);
            // initialized is set only after all setup above, just before the UI task that shows
            // the book.
            abstractBookPresenter.initialized = true;
            Timber.d("Book successfully loaded", new Object[0]);
            // The UI task gets the reader and the current annotation, including any location
            // override applied above.
            abstractBookPresenter.readerHost.postOnUi(new OpenBookTask(abstractBookPresenter, bookReader3, annotation2));
        } else {
            AbstractBookPresenter abstractBookPresenter3 = this.controller;
            BookInfos bookInfos5 = this.book;
            CloudError cloudError2 = this.cloudError;
            Objects.requireNonNull(abstractBookPresenter3);
            Timber.Tree log = Timber.asTree();
            log.d("open-result: " + openMode, new Object[0]);
            log.d("open-cloudErrorParam: " + cloudError2, new Object[0]);
            log.d("open-bookReader: " + abstractBookPresenter3.bookReader);
            // A null bookReader means no engine was created, so the failure is reported as a cloud
            // error using cloudError.
            if (abstractBookPresenter3.bookReader == null) {
                abstractBookPresenter3.readerHost.postOnUi(new CloudErrorHandler(abstractBookPresenter3, cloudError2, bookInfos5));
            } else {
                UrmsError urmsError = abstractBookPresenter3.drmError;
                // A URMS error takes precedence. The LCP and RMSDK paths run only when there is no
                // drmError or it does not report an error.
                if (urmsError == null || !urmsError.isError()) {
                    if (bookInfos5.getDrm() == DRM.LCP) {
                        AbstractBookPresenter abstractBookPresenter4 = abstractBookPresenter3;
                        abstractBookPresenter4.drmHandler = (LcpDrmPlugin) abstractBookPresenter4.drmController;
                        // If no LCP context is found for the book, nothing is shown here and only
                        // onOpenFinished follows.
                        LcpDrmState findContext = ((LcpDrmPlugin) abstractBookPresenter4.drmHandler).findContext(bookInfos5);
                        abstractBookPresenter4.drmState = findContext;
                        if (findContext != null) {
                            LcpError lcpError = findContext.error;
                            log.d("onAsyncOpenBookError: " + lcpError);
                            if (lcpError != null) {
                                abstractBookPresenter4.readerHost.postOnUi(new ShowErrorDialogTask(abstractBookPresenter4, lcpError));
                            } else {
                                LcpDrmState lcpDrmState = abstractBookPresenter4.drmState;
                                // The update dialog is posted only when the status is set, the
                                // status id is non-empty and differs from the passphrase, and the
                                // book is registrable.
                                if (!(lcpDrmState.status == null || (!TextUtils2.isNotEmpty(lcpDrmState.getStatusId()) || TextUtils2.equal(lcpDrmState.passphrase, lcpDrmState.getStatusId())) || !lcpDrmState.isRegistrable(bookInfos5))) {
                                    abstractBookPresenter4.readerHost.postOnUi(new ShowUpdateDialogTask(abstractBookPresenter4));
                                }
                                // The navigation items are updated whether or not the update
                                // dialog was posted.
                                ReaderNavigationView navigationView = ((ReaderChromeBase) abstractBookPresenter4.getReaderHost().getChrome()).navigationView;
                                if (navigationView != null) {
                                    navigationView.updateItemsVisibility(bookInfos5);
                                }
                            }
                        }
                    } else {
                        List errors = abstractBookPresenter3.bookReader.getErrors();
                        RmsdkErrorType errorType;
                        // With more than one error, the list is sorted and the first one by
                        // natural order is reported. With zero or one error, the reader's own
                        // error type is used.
                        if (errors.size() > 1) {
                            Collections.sort(errors);
                            errorType = (RmsdkErrorType) errors.get(0);
                        } else {
                            errorType = abstractBookPresenter3.bookReader.getErrorType();
                        }
                        List errorMessages = abstractBookPresenter3.bookReader.getErrorMessages();
                        log.d("error: " + errorType);
                        log.d("errors: " + errors);
                        log.d("errorMessage: " + errorMessages);
                        // The errors are cleared after their type and messages have been captured
                        // for the UI task.
                        abstractBookPresenter3.bookReader.clearErrors();
                        abstractBookPresenter3.readerHost.postOnUi(new RmsdkErrorTask(abstractBookPresenter3, bookInfos5, errorType, errorMessages));
                    }
                } else {
                    MnoLifecycleActivity mnoLifecycleActivity = (MnoLifecycleActivity) abstractBookPresenter3.getActivity();
                    Objects.requireNonNull(mnoLifecycleActivity);
                    // Every branch below sets its own title and message, replacing the error-code
                    // message set first. Only the invalid-license case adds a retry button.
                    AlertDialog.Builder builder = app.eula.MathUtils.DialogHelper.createBuilder(mnoLifecycleActivity);
                    builder.setNeutralButton(R.string.close_label, new ConfirmDialogListener(abstractBookPresenter3));
                    builder.setOnCancelListener(new CancelDialogListener(abstractBookPresenter3));
                    builder.setMessage("Error code: " + urmsError.getErrorCode());
                    // Specific URMS error types map to the network, not-initialized and
                    // invalid-license messages. Any other type gets the downloading error message.
                    if (urmsError.getErrorType() == 25 || urmsError.getErrorType() == 26) {
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.network_error_dailog_message);
                    } else if (urmsError.getErrorType() == 2) {
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.urms_not_initialized_error_message);
                    } else if (urmsError.getErrorType() == 97 || urmsError.getErrorType() == 115) {
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.invalid_license);
                        builder.setPositiveButton(R.string.urms_drm_activation_title, new LicenseRetryListener(abstractBookPresenter3, bookInfos5));
                    } else {
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.downloading_error);
                    }
                    // The dialog is built on this thread but shown through a UI task.
                    abstractBookPresenter3.readerHost.postOnUi(new DialogShowTask(builder));
                    log.d("initBookReader: URMS licence evaluation FAILED");
                }
            }
        }
        // Reached by the success path and by every failure branch. Only the early return for a
        // closed presenter calls it separately.
        this.controller.readerHost.onOpenFinished();
    }
}
