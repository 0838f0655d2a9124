/*
 * Paints one page's annotation layer in a fixed order: the bookmark ribbon, then highlight boxes,
 * then note icons on top. For each highlight it works out the paint and display color from its
 * style and the theme background, then passes the boxes to the shared AnnotationRenderer. pageData
 * is the page being drawn and can be replaced, while the two Paint objects are built once and
 * reused across highlights.
 */
package app.reader.annotations2;

import app.eula.MathUtils;
import app.model2.PageTile;
import app.multimap.ListMultiValueMap;
import app.multimap.MultiValueMap;
import app.page.model.PageModel;
import app.reader.controller.BaseHighlightController;
import app.reader.controller.ThemePresenter;
import app.reader.render.HighlightRects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.reader.presenters.HighlightPresenter;

import java.util.Collection;
import java.util.List;

public class PageAnnotationsRenderer {
    public final Paint highlightPaint;
    public final AnnotationRenderer highlightRenderer;
    public final Paint markPaint;
    public PageModel pageData;
    public final HighlightPresenter presenter;
    public final ThemePresenter settings;

    public PageAnnotationsRenderer(PageModel pageModel, AnnotationRenderer highlightRenderer, HighlightPresenter highlightPresenter, ThemePresenter themePresenter) {
        this.pageData = pageModel;
        this.highlightRenderer = highlightRenderer;
        this.presenter = highlightPresenter;
        this.settings = themePresenter;
        this.highlightPaint = new Paint();
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setStrokeWidth(0.0f);
        // MULTIPLY blending darkens what lies under the highlight, so the text stays visible
        // through the color instead of being covered.
        this.highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        this.markPaint = new Paint();
        this.markPaint.setStyle(Paint.Style.FILL);
        this.markPaint.setStrokeWidth(0.0f);
    }

    public void drawHighlights(Canvas canvas, PageTile pageTile, List<Annotation> list) {
        for (Annotation annotation : list) {
            boolean drawable;
            // The controller's current highlight is skipped here
            if (annotation.isHighlight() && annotation != this.presenter.popupState.currentHighlight) {
                drawable = true;
            } else {
                drawable = false;
            }
            if (drawable) {
                Highlight highlight = (Highlight) annotation;
                PageModel pageModel = this.pageData;
                // A missing page model or missing highlight boxes skip the highlight without a
                // log; an empty box list is logged.
                if (pageModel != null) {
                    HighlightRects highlightRects = pageModel.highlightRects;
                    if (highlightRects != null) {
                        Collection rectsForPage = highlightRects.getRectsForPage(highlight, pageTile);
                        if (rectsForPage == null || rectsForPage.isEmpty()) {
                            Log.w("PageAnnotationsRenderer", "Missing highlight boxes for " + highlight);
                        } else {
                            // The boxes are stored under internalPageNumber, the same key passed
                            // as pageIndex, so drawHighlight finds them; twoPages is false, so the
                            // pageIndex - 1 key is never read.
                            MultiValueMap<Integer, PRectangle> boxesByPage = ListMultiValueMap.createHashed();
                            boxesByPage.putAll(this.pageData.internalPageNumber, rectsForPage);
                            AnnotationRenderer annotationRenderer = this.highlightRenderer;
                            HighlightStyle highlightStyle = highlight.getHighlightStyle();
                            int colorValue = highlight.getColorValue();
                            int backgroundColor = this.settings.getBackgroundColor();
                            int ordinal = highlight.getHighlightStyle().ordinal();
                            // Ordinals 0 and 4 use the multiply paint on light backgrounds and the
                            // plain paint on dark ones, where multiplying would hide the color;
                            // every other style always uses the plain paint.
                            Paint paint = (ordinal != 0 && ordinal != 4) ? this.markPaint : MathUtils.DialogHelper.isDarkColor(this.settings.getBackgroundColor()) ? this.markPaint : this.highlightPaint;
                            int pageIndex = this.pageData.internalPageNumber;
                            if (highlightStyle == HighlightStyle.STYLE_HIGHLIGHT || highlightStyle == HighlightStyle.STYLE_SELECTION) {
                                if (backgroundColor == -1) {
                                    // On a white background, mix the color 40/60 with the background
                                    colorValue = Color.rgb((int) ((((float) Color.red(colorValue)) * 0.39999998f) + (((float) Color.red(backgroundColor)) * 0.6f)), (int) ((((float) Color.green(colorValue)) * 0.39999998f) + (((float) Color.green(backgroundColor)) * 0.6f)), (int) ((((float) Color.blue(colorValue)) * 0.39999998f) + (((float) Color.blue(backgroundColor)) * 0.6f)));
                                } else if (MathUtils.DialogHelper.isDarkColor(backgroundColor)) {
                                    colorValue = MathUtils.DialogHelper.toNightColor(colorValue);
                                }
                            }
                            // The texture is tinted into a copy on non-dark backgrounds and
                            // filtered while drawing on dark ones, matching the paint choice
                            // above.
                            annotationRenderer.drawHighlight(canvas, null, pageTile, highlightStyle, colorValue, boxesByPage, paint, !MathUtils.DialogHelper.isDarkColor(backgroundColor), pageIndex, false);
                        }
                    }
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        boolean bookmarked = this.pageData.isBookmarked();
        AnnotationRenderer annotationRenderer = this.highlightRenderer;
        // The bookmark is anchored to the right edge of the current clip bounds.
        annotationRenderer.drawBookmark(canvas, canvas.getClipBounds(), bookmarked);
        List<Annotation> annotations = this.pageData.getAnnotations();
        drawHighlights(canvas, this.pageData.tile, annotations);
        // Icons are laid out on a PageTile the size of the page bitmap, or 0 by 0 when there is no
        // bitmap, while highlights use the page's own tile.
        annotationRenderer.drawAnnotations(canvas, annotations, this.pageData, new PageTile(this.pageData.bitmap == null ? 0 : this.pageData.bitmap.getWidth(), this.pageData.bitmap == null ? 0 : this.pageData.bitmap.getHeight()));
    }
}
