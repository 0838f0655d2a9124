/*
 * Appends inline-styled HTML div blocks to the inherited buffer, escaping text with Commons Lang
 * HTML4 rules and turning newlines into <br />. Each appender returns this so calls chain, and the
 * buffer must be set before the first one. cssClassFor picks the icon style for a note from its
 * content type, or from its highlight style.
 */
package app.notes.export;

import app.cloud.share.CloudShareService;
import app.geometry.AnnotationLabelProvider;

import android.content.Context;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.note.util.CSSClass;

import java.text.DateFormat;
import org.apache.commons.lang3.StringEscapeUtils;

public class NoteHtmlBuilder extends HtmlBuffer {

    public final static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public final Context context;
    public final CloudShareService noteStore;
    public final AnnotationLabelProvider options;

    public NoteHtmlBuilder(final Context context, final CloudShareService noteStore, final AnnotationLabelProvider options) {
        this.context = context;
        this.noteStore = noteStore;
        this.options = options;
    }

    /**
     * clazz.styleContent and any extra style are concatenated straight into the style attribute,
     * with no separator and no escaping.
     */
    public final NoteHtmlBuilder openDiv(final CSSClass clazz, final String additionalStyle) {
        buffer.append("<div style=\"");
        // Style
        buffer.append(clazz.styleContent);
        if (additionalStyle != null) {
            buffer.append(additionalStyle);
        }
        // Close opening tag
        buffer.append("\">");

        return this;
    }

    public final NoteHtmlBuilder closeDiv() {
        buffer.append("</div>\n");
        return this;
    }

    /**
     * Null becomes an empty heading; text is upper-cased before escaping, so "a<b\nc" comes out as
     * "A&lt;B<br />C".
     */
    public final NoteHtmlBuilder appendHeading(final CSSClass headingClass, final String headingValue) {
        final String text;
        if (headingValue == null) {
            text = "";
        } else {
            text = headingValue;
        }

        openDiv(headingClass, null);
        final String mainHtml = StringEscapeUtils.escapeHtml4(text.toUpperCase()).replace("\n", "<br />");
        buffer.append(mainHtml);
        closeDiv();

        return this;
    }

    /**
     * Same as appendHeading but keeps the original case and lets the caller add inline style.
     */
    public final NoteHtmlBuilder appendBlock(final CSSClass headingClass, final String additionnalStyle, final String value) {
        final String text;
        if (value == null) {
            text = "";
        } else {
            text = value;
        }

        openDiv(headingClass, additionnalStyle);
        final String mainHtml = StringEscapeUtils.escapeHtml4(text).replace("\n", "<br />");
        buffer.append(mainHtml);
        closeDiv();

        return this;
    }

    /**
     * Writes content.styleContent raw before the div, then emits two closing tags for the one div
     * it opens, so the markup only balances if that prefix or an earlier call opened a div.
     */
    public final NoteHtmlBuilder appendStyledBlock(final CSSClass styleClass, final String headingValue, final CSSClass content) {
        final String text;
        if (headingValue == null) {
            text = "";
        } else {
            text = headingValue;
        }

        buffer.append(content.styleContent);
        openDiv(styleClass, null);
        final String mainHtml = StringEscapeUtils.escapeHtml4(text).replace("\n", "<br />");
        buffer.append(mainHtml);
        closeDiv();
        closeDiv();

        return this;
    }

    /**
     * TEXT, SKETCH and WORD map straight to their icons; any other type uses the highlight style
     * when isHighlight is true, with IMG_HIGHLIGHT_NOTE as the fallback, and EMPTY otherwise.
     */
    public final CSSClass cssClassFor(final Annotation annotation) {
        switch (annotation.getContentType()) {
            case TEXT:
                return CSSClass.IMG_TEXT_NOTE;
            case SKETCH:
                return CSSClass.IMG_SKETCH_NOTE;
            case WORD:
                return CSSClass.IMG_WORD_NOTE;
            default:
                if (annotation.isHighlight()) {
                    switch (annotation.getHighlightStyle()) {
                        case STYLE_STRIKETHROUGH:
                            return CSSClass.IMG_STRIKETHROUGH_NOTE;
                        case STYLE_UNDERLINE:
                            return CSSClass.IMG_UNDERLINE_NOTE;
                        default:
                            return CSSClass.IMG_HIGHLIGHT_NOTE;
                    }
                } else {
                    return CSSClass.EMPTY;
                }
        }
    }
}
