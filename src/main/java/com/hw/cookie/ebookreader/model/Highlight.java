package com.hw.cookie.ebookreader.model;

import app.eula.MathUtils;

import android.util.Log;

import com.hw.cookie.notebook.model.ContentType;

import java.util.Collection;
import java.util.UUID;

public class Highlight extends Annotation {

    /**
     * Static and not final; both stay 0 until assigned, and resolveColor then hands out opaque
     * black.
     */
    public static int DEFAULT_COLOR;

    public static int WORD_COLOR;

    public int startPage;
    public int endPage;

    public HighlightStyle style;
    public int color;

    public Highlight() {
        super(AnnotationKind.HIGHLIGHT);
    }

    public Highlight(final String startPosition, final String endPosition, final String chapterTitle, final double pageNumber) {
        this();
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.chapterTitle = chapterTitle;
        this.pageNumber = pageNumber;
    }

    /**
     * Returns whether the specified combination of Highlight + HighlightStyle is a special word highlight or
     * not.
     *
     * @param highlight The highlight object to check.
     * @param style     The style to check for the specified highlight.
     * @return true if those two are a word highlight, false otherwise.
     */
    public static boolean isWordHighlight(final Highlight highlight, final HighlightStyle style) {
        // A word highlight is the plain highlight style on WORD content; a null highlight is never
        // one.
        return highlight != null && style == HighlightStyle.STYLE_HIGHLIGHT && highlight.getContentType() == ContentType.WORD;
    }

    @Override
    public String getUrn() {
        // Unlike a bookmark's URN, this one also takes the end position into the name-based UUID.
        final byte[] key = (getAddedDate().getTime() + startPosition + endPosition).getBytes();
        return "urn:uuid:" + UUID.nameUUIDFromBytes(key).toString();
    }

    @Override
    public Integer getColorValue() {
        // Goes through resolveColor, so reading the value can overwrite color.
        return resolveColor();
    }

    @Override
    public HighlightStyle getHighlightStyle() {
        // A null style is stored as STYLE_HIGHLIGHT, so this never returns null.
        if (style == null) {
            style = HighlightStyle.STYLE_HIGHLIGHT;
        }

        return style;
    }

    /** Whether the highlight is drawn on the page as one: every style but a bare selection. */
    public boolean isVisible() {
        return getHighlightStyle() != HighlightStyle.STYLE_SELECTION;
    }

    public int getColor() {
        return color;
    }

    public HighlightStyle getStyle() {
        return getHighlightStyle();
    }

    public int resolveColor() {
        // Word highlights always take WORD_COLOR, and a plain highlight whose RGB part is zero
        // takes DEFAULT_COLOR; both write into color. The result always has full alpha: 0x00FF0000
        // gives 0xFFFF0000.
        if (isWordHighlight(this, getHighlightStyle())) {
            color = WORD_COLOR;
        } else if (getHighlightStyle() == HighlightStyle.STYLE_HIGHLIGHT && (color & 0x00FFFFFF) == 0) {
            color = DEFAULT_COLOR;
        }

        // Add the opaqueness to the color if it was missing
        return color | 0xFF000000;
    }

    public void setPageRange(Collection<Integer> pageIndexes) {
        // Null or empty input logs a warning and keeps the previous startPage and endPage.
        if (pageIndexes == null || !pageIndexes.iterator().hasNext()) {
            Log.w("Highlight", "setStartAndEndPageIndexes, no keys --> Cannot detect the start and end page for this highlight!");
            return;
        }
        startPage = MathUtils.DialogHelper.firstPageIndex(pageIndexes);
        endPage = MathUtils.DialogHelper.lastPageIndex(pageIndexes);
    }

}
