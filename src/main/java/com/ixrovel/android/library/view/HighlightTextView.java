/*
 * Draws an optional per-line decoration (underline, side bar or strikethrough) beneath a
 * TextView's text, chosen by highlightStyle and colored by highlightColor. onAttachedToWindow
 * creates the paint, the reusable bounds rect and the mark sizes that onDraw uses, so drawing
 * assumes the view has been attached first. onDraw walks every laid-out line and places the
 * decoration according to that line's paragraph direction. It then lets the normal text drawing
 * paint over it. The setters only store values, which take effect on the next draw.
 */
package com.ixrovel.android.library.view;

import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class HighlightTextView extends AppCompatTextView {
    /**
     * Null or STYLE_HIGHLIGHT draws nothing here; only the three styles in onDraw's switch produce
     * marks.
     */
    public HighlightStyle highlightStyle;
    public int markMargin;
    public int markWidth;
    public int highlightColor;
    public Paint strokePaint;
    public Rect lineBounds;

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor none of these fields are created, and onDraw skips the same branch,
        // so nothing reads them there.
        if (!isInEditMode()) {
            markWidth = ViewUtils.dpToPx(4);
            markMargin = ViewUtils.dpToPx(8);
            strokePaint = new Paint();
            strokePaint.setStrokeWidth(2);
            lineBounds = new Rect();
            // A paragraph counts as right-to-left if it contains any strong RTL character, and
            // getParagraphDirection in onDraw reports that.
            setTextDirection(TEXT_DIRECTION_ANY_RTL);
        }
    }

    public void updateTextColor() {
        this.setTextColor(ViewUtils.resolveColor(this.getContext(), R.attr.text_color));
    }

    @Override
    public void onDraw(Canvas c) {
        if (!isInEditMode()) {
            // STYLE_HIGHLIGHT leaves the paint color as it is, because nothing is drawn for it.
            if (highlightStyle != HighlightStyle.STYLE_HIGHLIGHT) {
                strokePaint.setColor(highlightColor);
            }

            Layout layout = getLayout();
            if (layout != null) {
                for (int i = 0; i < layout.getLineCount(); i++) {
                    // Each line gets its own save/restore pair, so the translate does not add up
                    // from one line to the next.
                    c.save();
                    int paragraphDirection = layout.getParagraphDirection(i);
                    // Left-to-right side marks skip the left-padding shift, so they can sit in the
                    // padding area; every other case is shifted by the left padding, and all cases
                    // by the top padding.
                    c.translate(highlightStyle == HighlightStyle.STYLE_SIDE_MARK && paragraphDirection >= 0 ? 0 : getPaddingLeft(), getPaddingTop());
                    layout.getLineBounds(i, lineBounds);

                    paragraphDirection = layout.getParagraphDirection(i);

                    if (highlightStyle != null) {
                        boolean isVirtualPage = paragraphDirection < 0;

                        int offsetx;
                        int w = getMeasuredWidth();

                        // Right-to-left lines push the decoration to the right edge. With a
                        // measured width of 1000 and a line width of 600, offsetx is 400.
                        if (isVirtualPage && highlightStyle != HighlightStyle.STYLE_SIDE_MARK) {
                            offsetx = (int) (w - layout.getLineWidth(i));
                        } else {
                            offsetx = 0;
                        }

                        switch (highlightStyle) {
                            case STYLE_UNDERLINE:
                                strokePaint.setStyle(Paint.Style.STROKE);
                                // The underline runs 2 pixels below the baseline and spans the
                                // line's text width.
                                c.drawLine(lineBounds.left + offsetx, layout.getLineBaseline(i) + 2, lineBounds.left + layout.getLineWidth(i) + offsetx, layout.getLineBaseline(i) + 2, strokePaint);
                                break;
                            case STYLE_SIDE_MARK:
                                strokePaint.setStyle(Paint.Style.FILL);
                                // An RTL mark is markWidth wide and ends markMargin in from the
                                // right edge. For example, w=1000, margin 24 and width 12 give 964
                                // to 976.
                                if (isVirtualPage) {
                                    c.drawRect(w - markMargin - markWidth, lineBounds.top, w - markMargin, lineBounds.bottom, strokePaint);
                                } else {
                                    c.drawRect(lineBounds.left - markMargin + offsetx, lineBounds.top, markWidth, lineBounds.bottom, strokePaint);
                                }
                                break;
                            case STYLE_STRIKETHROUGH:
                                strokePaint.setStyle(Paint.Style.STROKE);
                                // The y value is the middle of the line bounds plus 2: top 40 and
                                // bottom 80 give 62.
                                c.drawLine(lineBounds.left + offsetx, lineBounds.top + (lineBounds.bottom - lineBounds.top) / 2 + 2, lineBounds.left + layout.getLineWidth(i) + offsetx, lineBounds.top + (lineBounds.bottom - lineBounds.top) / 2 + 2, strokePaint);
                                break;
                        }
                    }
                    c.restore();
                }
            }
        }

        // This runs after the decorations, so the text is drawn on top of them.
        super.onDraw(c);
    }

    public void setHighlightStyle(HighlightStyle highlightStyle) {
        this.highlightStyle = highlightStyle;
    }

    @Override
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }
}
