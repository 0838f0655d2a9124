/*
 * Holds the widgets of an annotation's detail screen and binds one annotation into them. mapViews
 * looks up the widgets and wires the comment form; bindNoteView then runs AnnotationPresenter's
 * binders in turn. Only local documents can be saved or edited or get global actions, and deletion
 * also requires that the note not be read-only. Each override casts its DocumentInfosBinder to
 * AnnotationPresenter.
 */
package app.annotation.ui;

import common.AnnotationFactory;
import app.download.AnnotationDeleteAction;
import app.download.DeleteAction;
import app.download.DeletionBatch;
import app.cache.synchro.DocumentGroup;
import app.dictionary.service.Dictionary;
import app.eula.MathUtils;
import app.ui.SimpleTextWatcher;
import app.ui.ViewUtils;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.ui.DeleteCloudOptions;
import com.ixrovel.android.library.view.HighlightTextView;
import com.ixrovel.android.library.view.SafeStdWebView;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import io.reactivex.rxjava3.functions.Consumer;

public class NoteAnnotationView extends BookInfosViewHolderBase {
    /**
     * Read by mapViews to show either the comment form or the add-comment button, never both.
     */
    public boolean showCommentForm;
    public EditText titleField;
    public View highlightedTextArea;
    public HighlightTextView highlightedText;
    public View bubbleArea;
    public ImageView bubble;
    public ImageView dictoTypeIcon;
    public EditText noteContents;
    public TextView commentCount;
    public ImageView addCommentButton;
    public RecyclerView commentsList;
    public ImageView sketchThumbnail;
    public ImageView avatar;
    public View bookInfosView;
    public TextView saveButton;
    public View commentForm;
    public TextView submitCommentButton;
    public EditText commentText;
    public SafeStdWebView remoteWebView;
    public ProgressBar progressBar;
    public View webViewContainer;

    public NoteAnnotationView(boolean compact, boolean showCommentForm, Annotation annotation, BookInfos bookInfos, DocumentGroup<Annotation> group) {
        super(annotation, bookInfos, group, compact);
        this.showCommentForm = showCommentForm;
    }

    @Override
    public DeleteAction createActionDialog(DocumentInfosBinder documentInfosBinder, Runnable run, Consumer consumer) {
        return new AnnotationDeleteAction(((AnnotationPresenter) documentInfosBinder).activity, run, consumer);
    }

    @Override
    public void bind(DocumentInfosBinder controller) {
        this.bindNoteView((AnnotationPresenter) controller);
    }

    @Override
    public boolean isDeleteEnabled() {
        return MathUtils.DialogHelper.isLocalDocument((Annotation) document) && !((Annotation) document).isReadOnly();
    }

    @Override
    public boolean hasGlobalActions() {
        return MathUtils.DialogHelper.isLocalDocument((Annotation) document);
    }

    @Override
    public void openInLibrary(DocumentInfosBinder controller) {
        ((AnnotationPresenter) controller).openOnReader((Annotation) document, bookInfos);
    }

    /**
     * Sets result code 2 and closes the screen. Unless the cloud option was ARCHIVE, the
     * annotation's id is set to null first.
     */
    @Override
    public void onDeleted(DocumentInfosBinder documentInfosBinder, DeletionBatch deletionBatch) {
        AnnotationPresenter annotationPresenter = (AnnotationPresenter) documentInfosBinder;
        annotationPresenter.activity.setResult(2);
        if (deletionBatch.options.cloudOptions != DeleteCloudOptions.ARCHIVE) {
            ((Annotation) this.document).id = null;
        }
        annotationPresenter.activity.finish();
    }

    /**
     * webViewContainer is hidden first, so only a successful web dictionary load shows it. The
     * dictionary from bindDictionaryView feeds bindHighlightedText and bindContentType, and stays
     * null when dictoTypeIcon is absent.
     */
    public void bindNoteView(AnnotationPresenter controller) {
        super.bind(controller);
        ViewUtils.setGone(webViewContainer);
        if (titleField != null) {
            controller.bindNoteText((Annotation) document, titleField, true);
        }
        Dictionary dictionary = null;
        if (dictoTypeIcon != null) {
            dictoTypeIcon.setTag(this);
            dictionary = controller.bindDictionaryView((Annotation) document, dictoTypeIcon, remoteWebView, progressBar, webViewContainer);
        }

        if (highlightedText != null) {
            controller.bindHighlightedText(highlightedText, highlightedTextArea, bubbleArea, (Annotation) document, dictionary);
        }
        controller.bindDate(dateLastAccessView, document.getLastSyncDate());

        Annotation annotation = (Annotation) this.document;
        BookInfos bookInfos = this.bookInfos;
        Button openButton = this.openBookButton;
        // The open button gets a listener only when the note has a page index, an id and a book.
        // The visibility set here from compact is later overwritten by the bookInfos check.
        if (annotation.hasPageIndex() && annotation.id != null && bookInfos != null) {
            ViewUtils.setVisibleOrGone(openButton, !this.compact);
            openButton.setOnClickListener(new ShowAnnotationClickListener(controller, annotation, bookInfos));
        }
        controller.bindAvatar((Annotation) this.document, avatar);

        Annotation progressAnnotation = (Annotation) this.document;
        ArcProgress progress = this.progress;
        // Invisible rather than gone, so notes without a page keep the progress view's space in
        // the layout.
        ViewUtils.setVisibleOrInvisible(progress, progressAnnotation.hasPageIndex());
        if (progressAnnotation.hasPageIndex()) {
            MathUtils.DialogHelper.updateProgress((int) progressAnnotation.pageNumber, this.bookInfos, progress);
        }
        // The view's sketchThumbnail acts as the large thumbnail, with no small one;
        // bindTextAlways keeps the contents field visible even when empty.
        controller.bindContentType(noteContents, sketchThumbnail, null, (Annotation) document, true, dictionary);
        controller.bindBubbleColor(bubble, false, R.attr.themeBg);
        // Notes that are not local cannot have their contents or title edited here.
        if (!MathUtils.DialogHelper.isLocalDocument((Annotation) document)) {
            noteContents.setEnabled(false);
            if (titleField != null) {
                titleField.setEnabled(false);
            }
        }
        ViewUtils.setVisibleOrGone(openBookButton, this.bookInfos != null);
        ViewUtils.setVisibleOrGone(this.bookInfosView, this.bookInfos != null);
        // With showWhenZero set, the count stays visible even at zero; the list itself starts
        // hidden whatever the count.
        controller.bindCommentCount((Annotation) document, commentCount, true, commentsList, commentForm);
        ViewUtils.setGone(commentsList);
        submitCommentButton.setOnClickListener(new SaveCommentClickListener(this, controller));
        saveButton.setOnClickListener(new SaveAnnotationClickListener(this, controller));
        ViewUtils.setVisibleOrGone(saveButton, MathUtils.DialogHelper.isLocalDocument((Annotation) document));
    }

    @Override
    public void mapViews(View view) {
        super.mapViews(view);
        avatar = view.findViewById(R.id.avatar);
        titleField = view.findViewById(R.id.annotation_title);
        dictoTypeIcon = view.findViewById(R.id.dico_type);
        highlightedText = view.findViewById(R.id.highlighted_text);
        highlightedTextArea = view.findViewById(R.id.highlighted_text_area);
        bubbleArea = view.findViewById(R.id.bubble_and_sharing_area);
        bubble = view.findViewById(R.id.bubble);
        noteContents = view.findViewById(R.id.note_contents);
        commentCount = view.findViewById(R.id.nb_comments);
        addCommentButton = view.findViewById(R.id.add_comment);
        sketchThumbnail = view.findViewById(R.id.sketch_note_thumbnail);
        bookInfosView = view.findViewById(R.id.book_infos);
        saveButton = view.findViewById(R.id.save_btn);
        commentForm = view.findViewById(R.id.comment_form);
        TextView cancelComment = view.findViewById(R.id.cancel_comment);
        submitCommentButton = view.findViewById(R.id.submit_comment);
        commentText = view.findViewById(R.id.comment_text);
        remoteWebView = view.findViewById(R.id.remote_webwiew);
        progressBar = view.findViewById(R.id.progress);
        webViewContainer = view.findViewById(R.id.remote_webwiew_container);

        // Submit is enabled only while AnnotationFactory.isBlank returns false for the typed text.
        commentText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                submitCommentButton.setEnabled(!AnnotationFactory.isBlank(editable.toString()));
            }
        });

        ViewUtils.setVisibleOrGone(commentForm, showCommentForm);
        ViewUtils.setVisibleOrGone(addCommentButton, !showCommentForm);

        cancelComment.setOnClickListener(new ClearCommentClickListener(this));
        addCommentButton.setOnClickListener(new ToggleEditClickListener(this));
        // Laid out as a vertical, non-reversed list.
        commentsList = view.findViewById(R.id.comments_list_view);
        commentsList.setLayoutManager(new MnoLinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
    }
}
