/*
 * Turns a set of annotations into a share request: one note becomes a plain-text message, and
 * several become an HTML file written through NoteFileStore. Sketch notes add a copy of their
 * rendered PNG as an attachment. shareAnnotations is the entry point; when any of the notes has
 * comments it first asks through a checkbox dialog whether to include them and hands the answer to
 * ShareExportCallback, which calls buildShareResult. buildAnnotationText lays out the plain-text
 * form with the shared date format, the content-type labels and pageSuffix.
 */
package app.notes.export;

import app.annotation.service.AnnotationRepository;
import app.annotation.service.BookInfosRepository;
import app.annotation.service.BookSynchro;
import app.cache.synchro.CommentServiceImpl;
import app.cache.synchro.GenericDocumentService;
import app.cloud.share.CloudShareService;
import app.device.ids.DialogHost;
import app.eula.MathUtils;
import app.explorer.filesystem.FileEntry;
import app.explorer.filesystem.LocalFile;
import app.geometry.AnnotationLabelProvider;
import app.library.request.QueryCriteria;
import util.text.TextUtils2;
import app.ui.ShareLauncher;

import android.content.Context;
import android.util.Log;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.Bookmark;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.note.model.SketchNoteFiles;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FileUtils;

/**
 * Share notes as text or as HTML file.
 */
public class NoteShareUtils {

    /**
     * Short date and time in the default locale, shared by buildAnnotationText and formatDate.
     */
    public static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    /**
     * Label string resources for four content types only; a lookup for any other type returns
     * null.
     */
    public static final Map<ContentType, Integer> CONTENT_TYPE_LABELS;

    static {
        EnumMap<ContentType, Integer> aMap = new EnumMap<>(ContentType.class);
        aMap.put(ContentType.EMPTY, R.string.bookmark_label);
        aMap.put(ContentType.TEXT, R.string.notetype_text);
        aMap.put(ContentType.SKETCH, R.string.notetype_sketch);
        aMap.put(ContentType.WORD, R.string.notetype_lexicon);
        CONTENT_TYPE_LABELS = Collections.unmodifiableMap(aMap);
    }

    /**
     * infoProvider must be a BookSynchro; the comments flag reaches only the multi-note HTML path,
     * so single-note text never includes comments.
     */
    public static QueryCriteria buildShareResult(Context context, CloudShareService noteStore, Collection<Annotation> annotations, BookInfosRepository infoProvider, AnnotationLabelProvider options, boolean comments) {
        final String title = context.getString(R.string.share_notes_label);
        ArrayList<FileEntry> attachments = new ArrayList<>();

        // With one note its text goes in the message body and its sketch PNG, if any, is attached.
        if (annotations.size() == 1) {
            // Single note mode
            final Annotation annotation = annotations.iterator().next();
            final BookInfos bookInfos = ((BookSynchro) infoProvider).findBookForAnnotation(annotation);
            final String text = buildAnnotationText(context, annotation, bookInfos);

            addSketchAttachment(annotation, attachments);
            return new QueryCriteria(getMultipleTitle(annotations.size(), title, context), text, attachments, title, LocalFile.class);
        }
        // Several notes are sorted by date, rendered as HTML with InitialGrouping and written to a
        // file; if the export fails, the share goes out with an empty body and only the sketch
        // attachments.
        if (annotations.size() > 1) {
            // List mode
            final ArrayList<Annotation> sorted = new ArrayList<>(annotations);
            Collections.sort(sorted, new Annotation.AnnotationDateAccessor());
            final ShareTextBuilder shareTextBuilder = new ShareTextBuilder(context, noteStore, options);
            final String text = shareTextBuilder.buildHtml(sorted, new ShareTextFormat.InitialGrouping(), comments);
            File shareFile;
            try {
                shareFile = NoteFileStore.instance.exportHtml(text, "Share -");
            } catch (IOException e) {
                Log.w("NoteExporterUtils", e.getMessage(), e);
                shareFile = null;
            }

            addAttachments(sorted, attachments);
            if (shareFile != null) {
                attachments.add(new LocalFile(shareFile));
            }

            return new QueryCriteria(getMultipleTitle(sorted.size(), title, context), "", attachments, title, LocalFile.class);
        } else {
            // Text mode
            final ArrayList<Annotation> sorted = new ArrayList<>(annotations);
            // Reached only with an empty collection, since sizes one and above return earlier, so
            // this yields empty text and no attachments.
            Collections.sort(sorted, new Annotation.AnnotationDateAccessor());
            final StringBuilder text = new StringBuilder();
            for (Annotation annotation : sorted) {
                final BookInfos bookInfos = ((BookSynchro) infoProvider).findBookForAnnotation(annotation);
                final String annotationText = buildAnnotationText(context, annotation, bookInfos);
                text.append(annotationText).append("\n").append("\n- - - - - - - - - - - - - - - - - - - - - - - - - -\n").append("\n");
            }

            addAttachments(sorted, attachments);
            return new QueryCriteria(getMultipleTitle(sorted.size(), title, context), text.toString(), attachments, title, LocalFile.class);
        }
    }

    /**
     * Adds sketch attachments in list order; non-sketch notes add nothing.
     */
    public static void addAttachments(List<Annotation> sorted, List<FileEntry> attachments) {
        for (final Annotation annotation : sorted) {
            addSketchAttachment(annotation, attachments);
        }
    }

    /**
     * Copies the rendered PNG to the NOTE_ID-named file in the note's own directory, keeping its
     * modification date, and attaches that copy; any failure, such as a missing PNG, is logged and
     * the note is left out.
     */
    public static void addSketchAttachment(Annotation annotation, List<FileEntry> attachments) {
        if (annotation.getContentType() == ContentType.SKETCH) {
            final NoteFileStore noteFileStore = NoteFileStore.instance;
            final int sketchId = annotation.id;
            final File source = noteFileStore.getNoteFileFor(sketchId);
            File attachmentFile = noteFileStore.resolveFile(sketchId, SketchNoteFiles.NOTE_ID);
            try {
                FileUtils.copyFile(source, attachmentFile, true);
            } catch (Exception e) {
                Log.e("NoteFileUtils", "" + e.getMessage(), e);
                attachmentFile = null;
            }
            if (attachmentFile != null) {
                attachments.add(new LocalFile(attachmentFile));
            }
        }
    }

    /**
     * An empty title on a highlight is replaced by its sectionId truncated by TextUtils2 to 23;
     * other notes keep their title as is, even when it is null or empty.
     */
    public static String getDisplayTitle(Annotation annotation) {
        String annoTitle = annotation.title;
        if (TextUtils2.isEmpty(annoTitle)) {
            if (annotation instanceof Highlight) {
                // Title of a highlight : truncate the matched text
                annoTitle = (TextUtils2.truncate(((Highlight) annotation).sectionId, 23));
            }
        }
        return annoTitle;
    }

    /**
     * Fills share_multiple_title with the count as text, the given title and a fixed literal.
     */
    public static String getMultipleTitle(int size, String title, Context context) {
        return context.getString(R.string.share_multiple_title, Integer.toString(size), title, "Russian");
    }

    /**
     * noteSaver must be a GenericDocumentService whose documentStore is a CommentServiceImpl, or
     * the casts below throw.
     */
    public static void shareAnnotations(Collection<Annotation> annotations, AnnotationRepository noteSaver, BookInfosRepository infoProvider,
                                        CloudShareService noteStore, DialogHost host, AnnotationLabelProvider options) {
        final Context context = host.getContext();

        if (((CommentServiceImpl) ((GenericDocumentService) noteSaver).documentStore).hasComments(annotations)) {
            // The checkbox starts unchecked, and the answer goes to ShareExportCallback, which
            // builds and launches the share only when the result is valid.
            MathUtils.DialogHelper.showCheckBoxDialog(host, context.getString(R.string.share_label),
                    context.getString(R.string.show_annotations_comments), context.getString(R.string.include_comments), false,
                    R.string.validate, R.string.cancel_label, new ShareExportCallback(host, context, noteStore, annotations, infoProvider, options));
        } else {
            ShareLauncher.launch(host, buildShareResult(context, noteStore, annotations, infoProvider, options, false));
        }
    }

    /**
     * Builds sections in a fixed order: title, document with page, note type or highlighted text,
     * content, creation date; each one is skipped when its data is missing.
     */
    public static String buildAnnotationText(Context context, Annotation annotation, BookInfos info) {
        String text = context.getString(R.string.share_title, getDisplayTitle(annotation));
        // Document
        boolean bookIncluded = false;
        if (info != null) {
            final String bookName = info.title;
            text = text + "\n" + context.getString(R.string.share_document_label, bookName) + pageSuffix(context, annotation);
            bookIncluded = true;
        }
        if (bookIncluded) {
            text = text + "\n";
        }
        // Highlighted text
        boolean isHighlightedText = false;
        // Bookmark is tested before Highlight, and its type label comes from CONTENT_TYPE_LABELS.
        if (annotation instanceof Bookmark) {
            final Bookmark bookmark = (Bookmark) annotation;
            final Integer typeResource = CONTENT_TYPE_LABELS.get(annotation.getContentType());

            text = text + "\n" + context.getString(R.string.notetype) + ": " + (bookmark != null ? context.getString(typeResource) : "");
            text = text + pageSuffix(context, annotation);
            text = text + "\n......................................\n";

        } else if (annotation instanceof Highlight) {
            text = text + "\n" + context.getString(R.string.share_highligted_text) + "\n......................................\n"
                    + ((Highlight) annotation).sectionId;
            text = text + "\n......................................\n";
            isHighlightedText = true;
        }
        // Content
        if (TextUtils2.hasText(annotation.contentText) && annotation.getContentType() != ContentType.SKETCH) {
            // Sketch content is never inlined as text, and an extra blank line separates content
            // from a preceding highlight block.
            if (isHighlightedText) {
                text = text + "\n";
            }

            text = text + context.getString(R.string.share_content) + "\n......................................\n"
                    + annotation.contentText;
            text = text + "\n......................................\n";
        }
        // Date
        if (annotation.getDate() != null) {
            text = text + "\n" + context.getString(R.string.share_created_date, DATE_FORMAT.format(annotation.getDate()));
        }
        return text;
    }

    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * For a note with a page index of 12, page_number_abr is formatted with "12" and wrapped as "
     * (" + that + ")"; without a page index the suffix is empty.
     */
    public static String pageSuffix(Context context, Annotation annotation) {
        String pageStr;
        if (annotation.hasPageIndex()) {
            pageStr = context.getString(R.string.page_number_abr, "" + (int) annotation.pageNumber);
        } else {
            pageStr = null;
        }
        String result;
        if (pageStr != null) {
            result = " (" + pageStr + ")";
        } else {
            result = "";
        }
        return result;
    }
}
