/*
 * Fills an annotation's detail views from an Annotation: the title and body by content type, the
 * dictionary icon and web page for word notes, the highlighted excerpt and its colours, the
 * comments, the author avatar and the linked book. The constructor takes its collaborators from
 * the activity's app component. bindDictionaryView returns the Dictionary that bindHighlightedText
 * and bindContentType take as an argument, so callers resolve it first. Comment counts are cached
 * in the comment service's pendingIds map. bindTitle fetches the synchronisation state off the
 * main thread through NoteSupplier.
 */
package app.annotation.ui;

import app.annotation.service.BookInfosRepository;
import app.cache.document.Document2;
import app.cache.synchro.CollectionContainer;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.cache.synchro.SynchroSource;
import app.cloud.CloudServiceBase;
import app.cloud.share.ShareServiceContract;
import app.db.cursor.SqliteDatabase;
import app.device.ids.BookOpener;
import app.device.ids.SynchroIconProvider;
import app.library.LibraryDataManagerBase;
import app.dictionary.service.Dictionary;
import app.dictionary.service.DictionaryService;
import app.download.web.ProgressWebChromeClient;
import app.eula.MathUtils;
import app.library.adapters.CommentListAdapter;
import app.library.request.AnnotationTreeNode;
import app.library.request.OpenBookRequest;
import app.metadata.cache.BaseDao;
import app.notes.export.NoteFileStore;
import app.reader.callbacks.IntentUrlWebViewClient;
import org.apache.commons.lang3.StringUtils;
import app.ui.ViewUtils;
import app.ui.avatar.AvatarUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.cookie.dictionary.model.DictionaryType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.android.library.view.HighlightTextView;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.android.notes.activities.DrawNoteActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.util.network.NetworkUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AnnotationPresenter extends DocumentInfosBinder {
    public final BookInfosRepository bookInfosProvider;
    /**
     * Field initialisers run after the superclass constructor, so activity is already set here.
     * bindAvatar hands this drawable to AvatarUtils.loadAvatar as its default.
     */
    public Drawable defaultAvatar = AppCompatResources.getDrawable(this.activity, R.drawable.default_avatar_icon);
    public final Bitmap webDictIcon;
    public final Bitmap appDictIcon;
    public final CloudServiceBase dataManager;
    /**
     * Feeds the comment tree and adapter, and is cast to CommentServiceImpl in bindCommentCount,
     * so its runtime type must be that class.
     */
    public final CollectionContainer<Annotation> annotationsRepo;
    public final DictionaryService dictionaryRepo;

    /**
     * Every collaborator comes from activity.getAppComponent(), which must be a
     * LibraryDataManagerBase or the casts throw ClassCastException.
     */
    public AnnotationPresenter(MnoActivity activity, SynchroSource synchroSource, ShareServiceContract shareService, SynchroIconProvider iconProvider) {
        super(activity, synchroSource, shareService, iconProvider);
        Resources resources = this.activity.getResources();
        webDictIcon = BitmapFactory.decodeResource(resources, R.drawable.dico_web);
        appDictIcon = BitmapFactory.decodeResource(resources, R.drawable.dico_app);
        bookInfosProvider = ((LibraryDataManagerBase) activity.getAppComponent()).bookSynchro;
        dataManager = ((LibraryDataManagerBase) activity.getAppComponent()).cloudService;
        annotationsRepo = ((LibraryDataManagerBase) activity.getAppComponent()).annotationTracker;
        dictionaryRepo = ((LibraryDataManagerBase) activity.getAppComponent()).syncContext;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * The annotation's startPageIndex serves as the id of its book in the book repository; an
     * unset index gives null.
     */
    @Override
    public BookInfos getBookInfos(Document2 document) {
        Integer startPageIndex = ((Annotation) document).startPageIndex;
        return startPageIndex == null ? null : (BookInfos) ((GenericDocumentService) bookInfosProvider).getDocument(startPageIndex);
    }

    public void bindTitle(Document2 document, TextView textView, boolean b) {
        loadBookInfos((Annotation) document, textView);
    }

    /**
     * AnnotationRefreshCallback gets the count view, list and form so the adapter can refresh
     * them; the list is shown only when the tree has at least one child.
     */
    public final void setupCommentsList(Annotation annotation, RecyclerView rv, TextView commentCount, View commentForm) {
        AnnotationTreeNode commentsTree = new AnnotationTreeNode(annotationsRepo, annotation);
        AnnotationRefreshCallback refreshCallback = new AnnotationRefreshCallback(this, annotation, commentCount, rv, commentForm);
        rv.setAdapter(new CommentListAdapter(rv.getContext(), libraryRepo, annotationsRepo, commentsTree, refreshCallback));
        ViewUtils.setVisibleOrGone(rv, commentsTree.children.size() > 0);
    }

    /**
     * Does nothing unless the annotation has a page index and its book is known; activity::finish
     * is handed to the request as its callback.
     */
    public final void openOnReader(Annotation document, BookInfos bookInfos) {
        String message = "===== openOnReader, document: " + document;
        if (document.hasPageIndex() && bookInfos != null) {
            BookOpener.openBook(OpenBookRequest.createWithAction(this.activity, bookInfos, MnoActivityType.Note, document, activity::finish, true));
        }
    }

    public void openDrawNote(Annotation annotation) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, DrawNoteActivity.class);
        intent.putExtra("NOTE_ID", annotation.id);
        activity.startActivity(intent);
    }

    /**
     * sketchNote is shown only for SKETCH notes. A WORD note shows its stored text only when the
     * text is non-empty and dictionary is null or EMBEDDED; with a WEB dictionary,
     * showDictionaryView is true and noteContents is hidden. If the type matches no case,
     * noteContents keeps its current state.
     */
    public void bindContentType(TextView noteContents, ImageView sketchNote, ImageView sketchThumbnail, Annotation document, boolean bindTextAlways, Dictionary dictionary) {
        ViewUtils.setVisibleOrGone(sketchNote, document.getContentType() == ContentType.SKETCH);
        boolean hasContentText = StringUtils.isNotEmpty(document.contentText);
        switch (document.getContentType()) {
            case SKETCH:
                bindSketchThumbnail(noteContents, sketchNote, sketchThumbnail, document);
                break;
            case TEXT:
                ViewUtils.setTextIfTextView(noteContents, document.contentText);
                ViewUtils.setVisibleOrGone(noteContents, hasContentText || bindTextAlways);
                break;
            case EMPTY:
                ViewUtils.setGone(noteContents);
                break;
            case WORD:
                boolean showDictionaryView = dictionary != null && dictionary.type != DictionaryType.EMBEDDED;
                if (!showDictionaryView) {
                    ViewUtils.setTextIfTextView(noteContents, document.contentText);
                    noteContents.setFocusable(false);
                }
                ViewUtils.setVisibleOrGone(noteContents, hasContentText && !showDictionaryView);
                break;
        }
    }

    /**
     * Uses the saved bitmap for the note id, or the theme's note_sketch_thumbnail drawable when
     * none is stored. Each thumbnail that is present gets that drawable and a
     * DeleteAnnotationClickListener. The text view is always hidden for sketches.
     */
    public void bindSketchThumbnail(TextView contents, ImageView bigThumbnail, ImageView smallThumbnail, Annotation annotation) {
        Bitmap bitmap = NoteFileStore.instance.loadNoteBitmap(annotation.id);
        Drawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(activity.getResources(), bitmap);
        }

        if (drawable == null) {
            AppCompatActivity activity = this.activity;
            drawable = AppCompatResources.getDrawable(activity, ViewUtils.resolveAttrResId(activity, R.attr.note_sketch_thumbnail));
        }
        if (bigThumbnail != null) {
            bigThumbnail.setImageDrawable(drawable);
            bigThumbnail.setOnClickListener(new DeleteAnnotationClickListener(this, annotation));
        }
        if (smallThumbnail != null) {
            smallThumbnail.setImageDrawable(drawable);
            smallThumbnail.setOnClickListener(new DeleteAnnotationClickListener(this, annotation));
        }
        ViewUtils.setVisibleOrGone(bigThumbnail, drawable != null);
        ViewUtils.setGone(contents);
    }

    /**
     * Hidden for WORD notes; for other types it shows when bindTextAlways is set or the content
     * type is not empty.
     */
    public void bindNoteText(Annotation document, TextView titleText, boolean bindTextAlways) {
        titleText.setText(document.title);
        ViewUtils.setVisibleOrGone(titleText, document.getContentType() != ContentType.WORD && (bindTextAlways || !document.getContentType().isEmpty()));
    }

    /**
     * Only a WORD note with a pageIndex gets a dictionary, looked up with that index as its id;
     * otherwise dictionary is null. The web view is wired whatever the result, and the returned
     * value, possibly null, is what the caller passes on.
     */
    public Dictionary bindDictionaryView(Annotation annotation, ImageView dictoTypeImage, SafeStdWebView remoteWebView, ProgressBar progressBar, View webViewContainer) {
        Dictionary dictionary = annotation.getContentType() != ContentType.WORD || annotation.pageIndex == null ? null : dictionaryRepo.getById(annotation.pageIndex);
        if (remoteWebView != null) {
            remoteWebView.setWebViewClient(new IntentUrlWebViewClient(this.activity) {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // After each page load, the body height is passed to the MyApp bridge's resize
                    // so the view can match its content.
                    remoteWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                }
            });
            remoteWebView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
            remoteWebView.addJavascriptInterface(new AnnotationPresenter.DictionaryBridge(remoteWebView, dictionary), "MyApp");
        }

        // Hidden first so every path that picks no icon leaves it gone; it becomes visible only
        // once a bitmap is chosen.
        ViewUtils.setGone(dictoTypeImage);
        if (dictoTypeImage != null) {
            if (annotation.getContentType() == ContentType.WORD) {
                if (dictionary != null) {
                    DictionaryType dictionaryType = dictionary.type;
                    Bitmap bitmap = null;
                    int ordinal = dictionaryType.ordinal();
                    // Ordinal 2 selects the web icon and ordinal 3 the app icon. Any other ordinal
                    // leaves bitmap null, so the icon stays hidden and neither a page load nor a
                    // click listener is set.
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            bitmap = appDictIcon;
                        }
                    } else {
                        bitmap = webDictIcon;
                    }
                    if (bitmap != null) {
                        ViewUtils.setVisible(dictoTypeImage);
                        dictoTypeImage.setImageBitmap(bitmap);
                        if (dictionaryType == DictionaryType.WEB && remoteWebView != null) {
                            String contentText = annotation.contentText;
                            Log.i("AnnotationPresenter", "Open url " + contentText);
                            // When isMobileConnected returns false, a dialog is shown instead and
                            // the container stays hidden.
                            if (!NetworkUtils.instance.isMobileConnected()) {
                                MathUtils.DialogHelper.showNoNetworkDialog(this.activity);
                            } else {
                                // The note's contentText is loaded as the URL. Any Throwable from
                                // the load is logged, so a failing page does not abort the
                                // binding.
                                try {
                                    ViewUtils.setVisible(webViewContainer);
                                    remoteWebView.loadUrl(contentText);
                                } catch (Throwable e) {
                                    Log.i("AnnotationPresenter", "Le site n'est pas op\u00e9rationnel " + e, e);
                                }
                            }
                        } else if (dictionary.type == DictionaryType.APPLICATION) {
                            OpenAnnotationClickListener listener = new OpenAnnotationClickListener(this, annotation);
                            dictoTypeImage.setOnClickListener(listener);
                        }
                    }
                }
            }
        }

        return dictionary;
    }

    /**
     * Clearing the text first keeps a reused view from showing the previous annotation's excerpt.
     * A highlight shows its sectionId cut to at most 256 characters; a null sectionId becomes an
     * empty string and leaves the view empty. bubbleArea and highlightedTextArea are used without
     * null checks, so they must exist whenever highlightedText does.
     */
    public void bindHighlightedText(HighlightTextView highlightedText, View highlightedTextArea, View bubbleArea, Annotation annotation, Dictionary dictionary) {
        if (highlightedText != null) {
            highlightedText.setText("");
            ViewUtils.setVisibleOrGone(highlightedText, annotation.isHighlight());
            ViewUtils.setVisibleOrGone(highlightedTextArea, annotation.isHighlight() || annotation.getContentType() == ContentType.WORD);
            if (annotation.isHighlight()) {
                String sectionText = StringUtils.abbreviate(annotation.sectionId, 256);
                if (sectionText == null) {
                    sectionText = "";
                }
                if (StringUtils.isNotEmpty(sectionText)) {
                    ViewUtils.setTextAndVisibility(highlightedText, sectionText);
                }
            }

            if (annotation.getContentType() == ContentType.WORD && annotation.pageIndex != null) {
                if (dictionary != null) {
                    // lookupText is whatever the highlight step left in the view, and the title is
                    // used when that is blank. For example, a word note that is not a highlight,
                    // with title "chat", shows the display name followed by ": chat".
                    String lookupText = StringUtils.trimToNull(highlightedText.getText().toString());
                    String wordText = annotation.title;
                    ViewUtils.setTextAndVisibility(highlightedText, dictionary.getDisplayName() + ": " + (lookupText == null ? wordText : lookupText));
                    if (dictionary.type == DictionaryType.APPLICATION) {
                        ViewAnnotationClickListener listener = new ViewAnnotationClickListener(this, annotation);
                        highlightedText.setOnClickListener(listener);
                    }
                }

                highlightedText.setHighlightStyle(HighlightStyle.STYLE_HIGHLIGHT);
            }

            highlightedText.updateTextColor();
            bubbleArea.setVisibility(highlightedText.getVisibility());
            if (highlightedText.getVisibility() == View.VISIBLE) {
                // Word notes take the theme's lexicon colour instead of the annotation's. OR-ing
                // in 0xff000000 forces full opacity, so a stored 0x00ff8800 is drawn as
                // 0xffff8800.
                int highlightColorValue = annotation.getContentType() != ContentType.WORD ? annotation.getColorValue() : ViewUtils.resolveColor(activity, R.attr.lexiconBgColor);
                highlightedText.setHighlightColor(0xff000000 | highlightColorValue);
                highlightedText.setHighlightStyle(annotation.getHighlightStyle());
                if (annotation.getHighlightStyle() == HighlightStyle.STYLE_HIGHLIGHT) {
                    int highlightLightColor = MathUtils.DialogHelper.lightenColor(highlightColorValue);
                    bubbleArea.setBackgroundColor(highlightLightColor);
                    highlightedTextArea.setBackgroundColor(highlightLightColor);
                } else {
                    int backgroundColor = ViewUtils.resolveColor(activity, R.attr.trackBgColor);
                    bubbleArea.setBackgroundColor(backgroundColor);
                    highlightedTextArea.setBackgroundColor(backgroundColor);
                }
            }
        }
    }

    /**
     * A null annotation id counts as zero without a query. At zero, the count stays visible only
     * when showWhenZero is set. It gets the toggle listener only when showWhenZero is set and a
     * comments list is present.
     */
    public void bindCommentCount(Annotation annotation, TextView commentCount, boolean showWhenZero, RecyclerView commentsList, View commentForm) {
        if (commentCount != null) {
            CommentServiceImpl commentService = (CommentServiceImpl) this.annotationsRepo;
            Integer annotationId = annotation.id;
            int count;
            if (annotationId == null) {
                count = 0;
            } else {
                // A result of 0 triggers the query, so annotations with no comments re-run it on
                // every bind.
                count = commentService.pendingIds.get(annotationId.intValue());
                if (count == 0) {
                    // Not cached yet: count the top-level comments of this annotation
                    BaseDao dao = commentService.commentDao;
                    Object[] args = {annotation.id};
                    count = ((SqliteDatabase) dao.database)
                            .queryInt("SELECT count(id) FROM comment WHERE documentId = ?1  AND (answerToId IS NULL OR answerToId = 0)",
                            args);
                    commentService.pendingIds.put(annotation.id, count);
                }
            }
            commentCount.setText(MathUtils.DialogHelper.formatCommentCount(activity, Integer.valueOf(count)));
            if (showWhenZero && commentsList != null) {
                ToggleCommentsClickListener listener = new ToggleCommentsClickListener(this, annotation, commentCount, count, commentsList, commentForm);
                commentCount.setOnClickListener(listener);
            }
            ViewUtils.setVisibleOrGone(commentCount, showWhenZero || count > 0);
        }
    }

    /**
     * Local documents, as judged by isLocalDocument, get no avatar. For others, the member is
     * found by the annotation's version and the avatar is loaded into a rect matching the view's
     * aspect, then set on the view.
     */
    public void bindAvatar(Annotation annotation, ImageView avatar) {
        if (avatar == null) return;
        boolean localDocument = MathUtils.DialogHelper.isLocalDocument(annotation);
        ViewUtils.setVisibleOrGone(avatar, !localDocument);
        if (!localDocument) {
            GroupMember member = libraryRepo.findMember(annotation.version);
            Drawable defaultAvatar = this.defaultAvatar;
            Rect rect = ViewUtils.getRectWithAspect(avatar);

            AvatarUtils.loadAvatar(avatar.getContext(), rect, member, defaultAvatar, avatar::setImageDrawable);

        }
    }

    /**
     * colorResId is a theme attribute resolved through resolveColor; showFeedback replaces it with
     * the long-press selection colour.
     */
    public void bindBubbleColor(ImageView bubble, boolean showFeedback, int colorResId) {
        ViewUtils.tintImageView(bubble, showFeedback ? ViewUtils.resolveColor(activity, R.attr.longPressSelectedBg) : ViewUtils.resolveColor(activity, colorResId));
    }

    /**
     * ObservableDefer calls NoteSupplier only at subscription, so the state lookup runs on the io
     * scheduler. SyncStateConsumer then receives the result on the main thread, together with the
     * target view.
     */
    public void loadBookInfos(Annotation annotation, TextView target) {
        if (target != null) {
            new ObservableDefer<>(new NoteSupplier(this, annotation))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.getMainScheduler())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SyncStateConsumer(this, annotation, target), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    /**
     * Exposed to the dictionary page's JavaScript as MyApp; it holds the web view to resize and
     * the dictionary whose name decides whether resizing happens.
     */
    public class DictionaryBridge {

        public SafeStdWebView webView;
        public Dictionary dictionary;

        public DictionaryBridge(SafeStdWebView webView, Dictionary dictionary) {
            this.webView = webView;
            this.dictionary = dictionary;
        }

        public AnnotationPresenter owner() {
            return AnnotationPresenter.this;
        }

        /**
         * Android calls JavaScript interface methods on a background thread, so the height change
         * is posted to the UI thread through HeightAdjustRunnable. Dictionaries named GOOGLE, in
         * any letter case, are never resized.
         */
        @JavascriptInterface
        public void resize(float height) {
            if (this.dictionary.getName().equalsIgnoreCase("GOOGLE")) return;
            AnnotationPresenter.this.activity.runOnUiThread(new HeightAdjustRunnable(this, height));
        }
    }
}
