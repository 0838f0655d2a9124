/*
 * Shows the details screen for one annotation and wires its view to a presenter. The static
 * openAnnotation methods put the annotation id, a refresh flag and a comment-mode flag into an
 * Intent, and onCreate reads them back. onCreate takes the reader's pending annotation when the id
 * is 0, loads the stored one and its book when the id is set, and otherwise creates a new text
 * note. It then builds an AnnotationPresenter and a NoteAnnotationView on rootView. onResume uses
 * the presenter to redraw the thumbnail of a sketch annotation.
 */
package com.ixrovel.android.library.activities;

import app.annotation.ui.NoteAnnotationView;
import app.annotation.ui.AnnotationPresenter;
import app.reader.panels.BaseReaderView;
import app.library.LibraryDataManagerBase;
import app.cache.synchro.GenericDocumentService;
import app.annotation.service.AnnotationServiceImpl;
import app.annotation.service.BookInfosRepository;

import android.content.Intent;
import android.os.Bundle;

import com.hw.cookie.document.model.DocumentType;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import common.AnnotationFactory;

public class AnnotationInfosActivity extends DocumentInfosActivity<Annotation, Object, AnnotationPresenter> {

    private static final String ANNOTATION_ID = "ANNOTATION_ID";
    private static final String FROM_READER = "FROM_READER";
    private static final String COMMENT_MODE = "COMMENT_MODE";
    public NoteAnnotationView noteAnnotationView;

    /**
     * Same as the five-argument overload with comment mode turned off.
     */
    public static void openAnnotation(MnoActivity activity, Annotation annotation, boolean refreshOnResume,
            boolean forResult) {
        openAnnotation(activity, annotation, refreshOnResume, forResult, false);
    }

    public static void openAnnotation(MnoActivity activity, Annotation annotation, boolean refreshOnResume,
            boolean forResult, boolean commentMode) {
        Intent intent = new Intent(activity, AnnotationInfosActivity.class);
        // A null id gives no usable int here, so onCreate reads the default 0 and takes the
        // pending-annotation path.
        intent.putExtra(ANNOTATION_ID, annotation.id);
        intent.putExtra(FROM_READER, refreshOnResume);
        if (annotation.id == null) {
            intent.putExtra("CONTENT_TYPE", ContentType.TEXT);
        }
        intent.putExtra(COMMENT_MODE, commentMode);

        // When the caller asks for a result, the request code is always 1.
        if (forResult) {
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }

        // Runs after either start call, whether or not a result was requested.
        activity.setDocumentInfosDetailsOpened();
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.ANNOTATION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean fromReader = getIntent().getBooleanExtra(FROM_READER, false);
        boolean hasCommentMode = getIntent().getBooleanExtra(COMMENT_MODE, false);

        int annotationId = getIntent().getIntExtra(ANNOTATION_ID, 0);
        // Sets the inherited annotationService field and keeps a local cast of it for the lookup
        // below.
        AnnotationServiceImpl service = (AnnotationServiceImpl) (annotationService =
                ((LibraryDataManagerBase) getDataManager()).annotationService);
        // 0 is the default when the extra is missing or null, so it stands for an annotation that
        // is not stored yet.
        if (annotationId == 0) {
            document = BaseReaderView.pendingAnnotation;
        } else {
            document = (Annotation) ((GenericDocumentService) service).getDocument(annotationId);
            // The book is looked up only for stored annotations, so the pending path leaves
            // bookInfos unchanged.
            bookInfos = ((BookInfosRepository) bookInfosRepository).findBookForAnnotation((Annotation) document);
        }
        // Covers a null pending annotation and a failed lookup, so the view is never built with a
        // null document.
        if (document == null) {
            document = AnnotationFactory.createAnnotation(AnnotationKind.NOTE_ONLY);
            ((Annotation) document).contentType = ContentType.TEXT;
        }
        new StringBuilder("onCreate: document: ").append(document).toString();
        AnnotationPresenter presenter = new AnnotationPresenter(this, annotationService, documentSharing, eventHandler);
        documentPresenter = presenter;
        // Both intent flags and the resolved document are passed into the view, which also gets
        // the full annotation list from the data manager.
        noteAnnotationView = new NoteAnnotationView(fromReader, hasCommentMode, document, bookInfos,
                getDataManager().getAnnotationList());
        // The views are mapped on rootView before bindNoteView hands the presenter to the view.
        noteAnnotationView.mapViews(rootView);
        documentView = noteAnnotationView;
        noteAnnotationView.bindNoteView(presenter);

        String logMessage = "onCreate: document: " + document;
    }

    @Override
    public int getLayoutId() {
        return R.layout.annotation_main;
    }

    @Override
    public String getScreenName() {
        return "AnnotationInfosActivity";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sketches are redrawn each time the screen is shown
        NoteAnnotationView view = noteAnnotationView;
        AnnotationPresenter presenter = documentPresenter;
        // Only sketch content is redrawn here, and the third argument is passed as null.
        if (((Annotation) view.document).getContentType() == ContentType.SKETCH) {
            presenter.bindSketchThumbnail(view.noteContents, view.sketchThumbnail, null, (Annotation) view.document);
        }
    }
}
