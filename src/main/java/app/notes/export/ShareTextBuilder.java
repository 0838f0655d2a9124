/*
 * Renders a list of annotations as one HTML document for sharing. buildHtml writes a title, then
 * walks the list in order, opening a category div whenever the ShareTextFormat says the grouping
 * changes. For each note it emits a header, a title, the highlighted text, the body and the owner,
 * plus its comments when requested. Only adjacent notes are compared, so the list should already
 * be ordered by the format's grouping. Member names come from the member directory held by the
 * NoteHtmlBuilder.
 */
package app.notes.export;

import app.cache.document.DocumentCopy;
import app.cloud.share.CloudShareService;
import app.eula.MathUtils;
import app.geometry.AnnotationLabelProvider;

import org.apache.commons.lang3.StringEscapeUtils;

import android.content.Context;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.note.util.CSSClass;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;

import java.util.Date;
import java.util.List;

public class ShareTextBuilder {
    public final Context context;
    public final CloudShareService commentSource;
    public final AnnotationLabelProvider memberDirectory;

    public ShareTextBuilder(Context context, CloudShareService cloudShareService, AnnotationLabelProvider annotationLabelProvider) {
        this.context = context;
        this.commentSource = cloudShareService;
        this.memberDirectory = annotationLabelProvider;
    }

    public String buildHtml(List<Annotation> list, ShareTextFormat shareTextFormat, boolean includeComments) {
        boolean newGroup;
        // A fresh NoteHtmlBuilder is made on each call, and its buffer is replaced here before
        // anything is appended.
        NoteHtmlBuilder noteHtmlBuilder = new NoteHtmlBuilder(this.context, this.commentSource, this.memberDirectory);
        noteHtmlBuilder.buffer = new StringBuilder();
        // The style element is left empty; the body's look comes from the inline style attribute
        // that follows.
        noteHtmlBuilder.buffer.append("<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style>");
        noteHtmlBuilder.buffer.append("</style></head><body style=\"");
        String bodyStyle = CSSClass.BODY.styleContent;
        noteHtmlBuilder.buffer.append(bodyStyle);
        noteHtmlBuilder.buffer.append("\">");
        boolean groupOpen = false;
        String synthesisTitle = noteHtmlBuilder.context.getString(R.string.note_synthesis);
        noteHtmlBuilder.buffer.append("<h1 style=\"text-align:right;\">");
        String escapeHtml = StringEscapeUtils.escapeHtml4(synthesisTitle);
        noteHtmlBuilder.buffer.append(escapeHtml);
        noteHtmlBuilder.buffer.append("</h1>");
        int i = 0;
        while (i < list.size()) {
            Annotation annotation = (Annotation) list.get(i);
            // A new category starts with the first note and whenever the grouping changes
            if (groupOpen) {
                // Only the previous note is compared, so groups in the order A, B, A produce three
                // category divs.
                newGroup = !shareTextFormat.isSameGroup(annotation, (Annotation) list.get(i - 1));
            } else {
                newGroup = true;
            }
            if (newGroup) {
                // The previous category is closed before the next one opens, which keeps the divs
                // balanced; the last one is closed after the loop.
                if (groupOpen) {
                    noteHtmlBuilder.closeDiv();
                }
                String groupKey = shareTextFormat.groupKey(annotation);
                // A null key, which BookGrouping returns for an annotation with no book, is shown
                // as the notes_others label.
                if (groupKey == null) {
                    groupKey = this.context.getString(R.string.notes_others);
                }
                noteHtmlBuilder.openDiv(CSSClass.CATEGORY, null);
                noteHtmlBuilder.appendBlock(CSSClass.CATEGORY_TITLE, null, groupKey);
                groupOpen = true;
            }
            noteHtmlBuilder.openDiv(CSSClass.NOTE, null);
            String pageLabel;
            if (annotation.hasPageIndex()) {
                // The int cast drops any fraction, so pageNumber 12 makes the header "p.12 - "
                // followed by the formatted date.
                pageLabel = "p." + (int) annotation.pageNumber;
            } else {
                pageLabel = null;
            }
            String header = pageLabel != null
                    ? pageLabel + " - " + NoteShareUtils.formatDate(annotation.getDate())
                    : NoteShareUtils.formatDate(annotation.getDate());
            noteHtmlBuilder.appendBlock(CSSClass.NOTE_HEADER, null, header);
            if (annotation.isHighlight()) {
                noteHtmlBuilder.appendStyledBlock(CSSClass.NOTE_TITLE, NoteShareUtils.getDisplayTitle(annotation), noteHtmlBuilder.cssClassFor(annotation));
                // Ordinal 0 paints a background colour, 1 underlines and 2 strikes through; any
                // other style writes no highlighted-text block.
                int ordinal = annotation.getHighlightStyle().ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        noteHtmlBuilder.appendBlock(CSSClass.NOTE_HIGHLIGHT_TEXT, "text-decoration:underline;", annotation.sectionId);
                    } else if (ordinal == 2) {
                        noteHtmlBuilder.appendBlock(CSSClass.NOTE_HIGHLIGHT_TEXT, "text-decoration:line-through;", annotation.sectionId);
                    }
                } else {
                    // The colour is written in hex and its first two characters are dropped, so
                    // 0xFFFFEB3B becomes "ffffeb3b" and then "ffeb3b".
                    noteHtmlBuilder.appendBlock(CSSClass.NOTE_HIGHLIGHT_TEXT, "background-color:#" + Integer.toHexString(annotation.getColorValue().intValue()).substring(2) + ";", annotation.sectionId);
                }
            } else {
                noteHtmlBuilder.appendStyledBlock(CSSClass.NOTE_TITLE, annotation.title, noteHtmlBuilder.cssClassFor(annotation));
            }
            String noteText = annotation.contentText;
            // Null or blank body text adds no block.
            if (noteText != null && !MathUtils.DialogHelper.isBlank(noteText)) {
                noteHtmlBuilder.appendBlock(CSSClass.NOTE_TEXT, null, noteText);
            }
            // Notes not owned by the current user get an owner line; when no member is found,
            // nothing is added.
            if (!MathUtils.DialogHelper.isOwnedByCurrentUser(annotation)) {
                GroupMember member = noteHtmlBuilder.noteStore.getMember(annotation.ownerId);
                if (member != null) {
                    noteHtmlBuilder.appendBlock(CSSClass.OWNER, null, member.getDisplayName());
                }
            }
            // The note div is closed before the comments, so the comment area sits beside the note
            // inside the category.
            noteHtmlBuilder.closeDiv();
            if (includeComments) {
                // Comments are fetched only when includeComments is true, and they produce an area
                // only if the list is not empty. Null entries are skipped but still counted in the
                // title's number.
                List<DocumentCopy> comments = noteHtmlBuilder.options.labelsFor(annotation);
                if (comments.size() > 0) {
                    noteHtmlBuilder.openDiv(CSSClass.COMMENT_AREA, null);
                    noteHtmlBuilder.appendHeading(CSSClass.COMMENT_AREA_TITLE, noteHtmlBuilder.context.getString(R.string.commentsCount, new Object[]{MathUtils.DialogHelper.formatCount(noteHtmlBuilder.context, Integer.valueOf(comments.size()))}));
                    for (int j = 0; j < comments.size(); j++) {
                        DocumentCopy documentCopy = comments.get(j);
                        if (documentCopy != null) {
                            noteHtmlBuilder.openDiv(CSSClass.COMMENT, null);
                            CSSClass titleClass = CSSClass.COMMENT_TITLE;
                            Date date = documentCopy.createdDate;
                            // A comment without a creation date gets an empty heading.
                            noteHtmlBuilder.appendHeading(titleClass, date != null ? NoteHtmlBuilder.dateFormat.format(date) : "");
                            // The author is looked up by the comment's offset value. The text is
                            // written before the author line, which is left out when no member is
                            // found.
                            GroupMember member2 = noteHtmlBuilder.noteStore.getMember(documentCopy.offset);
                            noteHtmlBuilder.appendBlock(CSSClass.COMMENT_TEXT, null, documentCopy.text);
                            if (member2 != null) {
                                noteHtmlBuilder.appendBlock(CSSClass.COMMENT_OWNER, null, member2.getDisplayName());
                            }
                            noteHtmlBuilder.closeDiv();
                        }
                    }
                    noteHtmlBuilder.closeDiv();
                }
            }
            i++;
        }
        // Closes the final category; with an empty list none was opened, and the output holds only
        // the title and footer.
        if (groupOpen) {
            noteHtmlBuilder.closeDiv();
        }
        // Escaped less-than signs in the footer text are turned back into "<", and the current
        // date follows the text.
        String createdWith = noteHtmlBuilder.context.getString(R.string.created_with_on, new Object[]{"", "Russian"}).replace("&lt;", "<");
        noteHtmlBuilder.buffer.append("<h4 style=\"text-align:right;\">");
        noteHtmlBuilder.buffer.append(createdWith + " ");
        noteHtmlBuilder.buffer.append(NoteShareUtils.formatDate(new Date()));
        noteHtmlBuilder.buffer.append("</h4></body></html>\n");
        return noteHtmlBuilder.toString();
    }
}
